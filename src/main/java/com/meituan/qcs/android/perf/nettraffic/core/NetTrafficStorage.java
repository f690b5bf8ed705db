/*
 * Keeps network-traffic state on disk in two places. Daily traffic rows live in a Room database. A
 * few scalar values (last collected receive and transmit bytes, last report time, last network
 * type) live in a private SharedPreferences file. getInstance hands out one shared instance, which
 * sets up the preferences and a single editor at once but opens the database only on the first
 * query. The database methods convert between DailyTraffic and NetTrafficEntity and swallow
 * failures as null results or silent no-ops, so a null result can mean either that nothing is
 * stored or that the read failed.
 */
package com.meituan.qcs.android.perf.nettraffic.core;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.meituan.qcs.android.perf.nettraffic.bean.DailyTraffic;
import com.meituan.qcs.android.perf.nettraffic.bean.NetworkType;
import com.meituan.qcs.android.perf.nettraffic.database.NetTrafficEntity;
import com.meituan.qcs.android.perf.nettraffic.database.PerformanceDataBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Traffic持久化和SharePreference storage
 */
public class NetTrafficStorage {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Version suffix of the preferences file name, giving "app_net_traffic_1". Changing it makes
     * the class read and write a different preferences file; the keys in the old file are not
     * carried over.
     */
    private static final int DB_VERSION = 1;
    private static final String PREFS_NAME = "app_net_traffic_" + DB_VERSION;
    /**
     * File name Room uses to open or create the database in the app's database directory.
     */
    private static final String DB_NAME = "PerformanceDataBase.db";
    // 最后统计的已知流量的上传和下载统计
    private static final String KEY_COLLECTED_RX = "key_collected_rx";
    private static final String KEY_COLLECTED_TX = "key_collected_tx";
    // 上次上报时间
    private static final String KEY_LAST_REPORT_TIME = "key_last_report_time";
    // 上次网络类型
    private static final String KEY_LAST_NET_WORK = "key_last_net_work";
    // 单例模式
    private static NetTrafficStorage instance;

    /**
     * One editor is reused for every write. Each commit or apply writes all edits made through it
     * since the previous one. Every write method below puts a value and then commits or applies at
     * once, so no edit is left pending between calls.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Application context, so the shared instance never keeps an Activity alive.
     */
    private Context context;

    // 数据库存储，线程安全
    private PerformanceDataBase database;

    /**
     * Synchronized so that concurrent first calls build only one database. Every DAO access in
     * this class goes through here.
     */
    private synchronized PerformanceDataBase getDatabase() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "cbd6ce6059fa838b26906f2dc0d2d349", 5188146770730811392L)) {
            return (PerformanceDataBase)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "cbd6ce6059fa838b26906f2dc0d2d349");
        }
        if (database == null) {
            database = createDatabase();
        }
        return database;
    }

    private PerformanceDataBase createDatabase() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f9d48ef24510c4b0d7baf8a581c2e3f2", 5188146770730811392L)) {
            return (PerformanceDataBase)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f9d48ef24510c4b0d7baf8a581c2e3f2");
        }
        // No allowMainThreadQueries call is made, so Room rejects queries on the main thread by
        // default. Such a rejection ends in the calling method's catch block and looks like an
        // empty or failed result.
        return Room
                .databaseBuilder(context, PerformanceDataBase.class, DB_NAME)
                .build();
    }

    public NetTrafficStorage(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "1733045b79966bfa46506350bf90195c", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "1733045b79966bfa46506350bf90195c");
            return;
        }
        this.context = context.getApplicationContext();
        preferences = this.context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The class-level lock makes the null check and the creation one step, so concurrent callers
     * share one instance. Once the instance exists, the context passed to later calls is ignored.
     */
    public static synchronized NetTrafficStorage getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "01cc38d9ca2d473802aca6e7550570df", 5188146770730811392L)) {
            return (NetTrafficStorage)PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "01cc38d9ca2d473802aca6e7550570df");
        }
        if (instance == null) {
            instance = new NetTrafficStorage(context);
        }
        return instance;
    }

    /**
     * 数据库中加载变量
     *
     * @return 流量List
     */
    public List<DailyTraffic> loadAll() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a5d8adcc828b3f56e682421a85bfa053", 5188146770730811392L)) {
            return (List<DailyTraffic>)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a5d8adcc828b3f56e682421a85bfa053");
        }
        // Any exception from opening or querying the database is swallowed and yields null, which
        // is also the result for an empty table.
        try {
            List<NetTrafficEntity> storageEntityList = getDatabase().getTrafficDao().getAllTraffic();
            if (storageEntityList != null && storageEntityList.size() > 0) {
                List<DailyTraffic> trafficArrayList = new ArrayList<>();
                for (NetTrafficEntity entity : storageEntityList) {
                    DailyTraffic traffic = null;
                    try {
                        // A row that fails JSON parsing is logged and skipped, so the list can
                        // hold fewer items than the table has rows.
                        traffic = new DailyTraffic(entity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (traffic != null) {
                        trafficArrayList.add(traffic);
                    }
                }
                // If every row failed to parse, the method returns null rather than an empty list,
                // so callers only need to test for null.
                if (trafficArrayList.size() > 0) {
                    return trafficArrayList;
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * 数据库中根据date和netType确定流量记录
     *
     * @return date和netType确定流量记录
     */
    public DailyTraffic loadRecord(String date, int netType) {
        if (PatchProxy.isSupport(new Object[]{date, new Integer(netType)}, this, quickRedirect, false, "a5a4e2d34a06c0ebda86c2c6f2e910d2", 5188146770730811392L)) {
            return (DailyTraffic)PatchProxy.accessDispatch(new Object[]{date, new Integer(netType)}, this, quickRedirect, false, "a5a4e2d34a06c0ebda86c2c6f2e910d2");
        }
        try {
            // Only the first matching row is used, and further rows for the same date and network
            // are ignored. No match, or a parse failure, gives null.
            List<NetTrafficEntity> entityList = getDatabase().getTrafficDao().getTrafficByDateAndNetwork(date, netType);
            if (entityList != null && entityList.size() > 0) {
                return new DailyTraffic(entityList.get(0));
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * 向数据库中插入流量统计
     *
     * @param traffic 流量
     */
    public void insertRecord(DailyTraffic traffic) {
        if (PatchProxy.isSupport(new Object[]{traffic}, this, quickRedirect, false, "d51a651b713d984ca32c83cbe174e772", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{traffic}, this, quickRedirect, false, "d51a651b713d984ca32c83cbe174e772");
            return;
        }
        try {
            // Each write method converts the DailyTraffic into an entity and drops any exception,
            // so the caller never learns that a write failed.
            NetTrafficEntity trafficEntity = new NetTrafficEntity(traffic);
            getDatabase().getTrafficDao().insert(trafficEntity);
        } catch (Exception e) {
        }
    }

    /**
     * 数据库中更新流量统计
     *
     * @param traffic 流量
     */
    public void updateRecord(DailyTraffic traffic) {
        if (PatchProxy.isSupport(new Object[]{traffic}, this, quickRedirect, false, "a7dddd7b9f99381d32e31d9f99e0a4c5", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{traffic}, this, quickRedirect, false, "a7dddd7b9f99381d32e31d9f99e0a4c5");
            return;
        }
        try {
            NetTrafficEntity trafficEntity = new NetTrafficEntity(traffic);
            getDatabase().getTrafficDao().update(trafficEntity);
        } catch (Exception e) {
        }
    }

    /**
     * 数据库中删除流量统计
     *
     * @param traffic 流量
     */
    public void deleteRecord(DailyTraffic traffic) {
        if (PatchProxy.isSupport(new Object[]{traffic}, this, quickRedirect, false, "781ff8d04964ab994ca195865d00cc72", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{traffic}, this, quickRedirect, false, "781ff8d04964ab994ca195865d00cc72");
            return;
        }
        try {
            NetTrafficEntity trafficEntity = new NetTrafficEntity(traffic);
            getDatabase().getTrafficDao().delete(trafficEntity);
        } catch (Exception e) {
        }
    }


    /**
     * Writes the collected receive total synchronously with commit and returns whether it reached
     * storage; getCollectedRx reads it back.
     */
    public boolean saveCollectedRx(long bytes) {
        if (PatchProxy.isSupport(new Object[]{new Long(bytes)}, this, quickRedirect, false, "b241adb5205e81fad541f7d4522bb3df", 5188146770730811392L)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{new Long(bytes)}, this, quickRedirect, false, "b241adb5205e81fad541f7d4522bb3df");
        }
        return editor.putLong(KEY_COLLECTED_RX, bytes).commit();
    }


    /**
     * Same as saveCollectedRx but for transmitted bytes. The two totals are written in separate
     * commits, so one can succeed while the other fails.
     */
    public boolean saveCollectedTx(long bytes) {
        if (PatchProxy.isSupport(new Object[]{new Long(bytes)}, this, quickRedirect, false, "3c06ad6ae91485e45f85ef3246f84e97", 5188146770730811392L)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{new Long(bytes)}, this, quickRedirect, false, "3c06ad6ae91485e45f85ef3246f84e97");
        }
        return editor.putLong(KEY_COLLECTED_TX, bytes).commit();
    }

    public void saveLastReportTime(long lastReportTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastReportTime)}, this, quickRedirect, false, "cc8fc849b80268efaca90bad61ecf2de", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastReportTime)}, this, quickRedirect, false, "cc8fc849b80268efaca90bad61ecf2de");
            return;
        }
        // apply updates memory at once and writes to disk in the background, so no result is
        // returned; getLastReportTime sees the new value right away.
        editor.putLong(KEY_LAST_REPORT_TIME, lastReportTime).apply();
    }

    public long getLastReportTime() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "383c0ea6b6b72c23d687cddd3f047574", 5188146770730811392L)) {
            return (long)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "383c0ea6b6b72c23d687cddd3f047574");
        }
        // Returns -1 when no report time has been saved.
        return preferences.getLong(KEY_LAST_REPORT_TIME, -1);
    }

    public void saveLastNetworkType(NetworkType lastNetworkType) {
        if (PatchProxy.isSupport(new Object[]{lastNetworkType}, this, quickRedirect, false, "f4ed312c900d5ce7e5a091ea179056e0", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{lastNetworkType}, this, quickRedirect, false, "f4ed312c900d5ce7e5a091ea179056e0");
            return;
        }
        // Stored as the enum's integer value, which NetworkType.fromValue turns back into a
        // NetworkType.
        editor.putInt(KEY_LAST_NET_WORK, lastNetworkType.getValue()).apply();
    }

    public NetworkType getLastNetworkType() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b798e49530115319930017cee4050c3e", 5188146770730811392L)) {
            return (NetworkType)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b798e49530115319930017cee4050c3e");
        }
        // When nothing is saved, the integer value of NetworkType.unknown serves as the default
        // and goes through fromValue like a stored value.
        return NetworkType.fromValue(preferences.getInt(KEY_LAST_NET_WORK, NetworkType.unknown.getValue()));
    }

    public long getCollectedRx() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ff4de04045aefefa9a382c389e9448dc", 5188146770730811392L)) {
            return (long)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ff4de04045aefefa9a382c389e9448dc");
        }
        // Returns -1 when the key is absent, which happens before the first saveCollectedRx call
        // or after removeKey has removed it.
        return preferences.getLong(KEY_COLLECTED_RX, -1);
    }

    public long getCollectedTx() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4c5efee32610ba156bb0a7535352707f", 5188146770730811392L)) {
            return (long)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4c5efee32610ba156bb0a7535352707f");
        }
        // Uses the same -1 default as getCollectedRx when no transmit total is stored.
        return preferences.getLong(KEY_COLLECTED_TX, -1);
    }

    /**
     * SharedPreferences中删除key
     */
    public void removeKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, quickRedirect, false, "f7176f60ad1fa71dde451347dd3beb71", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, quickRedirect, false, "f7176f60ad1fa71dde451347dd3beb71");
            return;
        }
        // Tries a synchronous commit first. If commit reports failure, the removal is made again
        // with apply, which updates memory at once and writes to disk in the background.
        if (!editor.remove(key).commit()) {
            editor.remove(key).apply();
        }
    }

}
