/*
 * Reports counts, codes and timings through one lazily created monitor object of type
 * com.dianping.monitor.impl.a, held by a singleton. Every report method forwards its values to the
 * monitor's pv4 or pv method and catches any Throwable, writing the stack trace to Logger, so a
 * failure inside the monitor call is logged instead of thrown. The code-based methods add a fixed
 * offset first: reportCode adds -5000 and attaches a JSON string of device model and OS release,
 * while reportTime adds 5000 and also sends the cost. The Direct variants reach the same calls as
 * their plain counterparts.
 */
package com.meituan.qcs.rider.android.report;

import android.os.Build;
import android.util.Log;

import com.dianping.monitor.impl.d;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for report data to CAT.
 */
public class CatReportClient{
    public static ChangeQuickRedirect patchRedirect;


    /**
     * Through reportCode these become 100099 - 5000 = 95099, -700 - 5000 = -5700 and -800 - 5000 =
     * -5800 in the value sent.
     */
    public static final int REPORT_CODE_HIGH = 100099;
    public static final int REPORT_CODE_MID = -700;
    public static final int REPORT_CODE_LOW = -800;

    private static final String LOG_TAG = "CatReportClient";

    /**
     * Despite the names, both values are added to the report code as offsets; the shown code never
     * waits on them.
     */
    private static final int TIMEOUT_MS = 5000;
    private static final int NEGATIVE_TIMEOUT_MS = -5000;

    /**
     * Created on the first getMonitor call and reused for every later report.
     */
    private com.dianping.monitor.impl.a monitor;

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private CatReportClient() {
        d.a(false);
    }

    public static CatReportClient getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            return (CatReportClient) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
        }
        // SingletonHolder is initialized on the first call here, and class initialization runs
        // once, so every caller gets the same instance.
        return SingletonHolder.get();
    }

    /**
     * Sends code plus NEGATIVE_TIMEOUT_MS with the device info JSON as the log text; for example,
     * code 300 is sent as -4700.
     */
    public void reportCode(int code, String name) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), name}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), name}, this, patchRedirect, false, "");
        } else {
            reportWithCode(code, name, NEGATIVE_TIMEOUT_MS, deviceInfoString());
        }
    }

    public void reportCodeDirect(int code, String name) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), name}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), name}, this, patchRedirect, false, "");
        } else {
            // Goes through reportCode, so it sends exactly what reportCode sends, including the
            // -5000 offset.
            reportCode(code, name);
        }
    }

    /**
     * The combined code + extWeight goes in the fifth pv4 argument and log in the tenth; the cost
     * argument is 0 and the last argument is 100.
     */
    public void reportWithCode(int code, String name, int extWeight, String log) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), name, Integer.valueOf(extWeight), log}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), name, Integer.valueOf(extWeight), log}, this, patchRedirect, false, "");
            return;
        }
        // The timestamp comes from ServerClock at call time, unlike reportTimeWithCode, which uses
        // the caller's timestamp.
        long timeStamp = ServerClock.currentTimeMillis();
        try {
            getMonitor().pv4(timeStamp, name, 0, 0, code + extWeight, 0, 0, 0, null, log, 100);
        } catch (Throwable e) {
            final String msg = Log.getStackTraceString(e);
            Logger.log(LOG_TAG, msg);
        }
    }

    private com.dianping.monitor.impl.a getMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L)) {
            return (com.dianping.monitor.impl.a) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "");
        }
        // Built on first use with the application context from MApplication, so that context must
        // be available before the first report.
        if (monitor == null) {
            monitor = new com.dianping.monitor.impl.a(MApplication.getContext(), 75) {
                public static ChangeQuickRedirect patchRedirect;

                // The override supplies UuidProvider's uuid as this monitor's union id.
                @Override
                public String getUnionid() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "");
                    }
                    return UuidProvider.getUuid();
                }
            };
        }
        return monitor;
    }


    public void reportTime(long timestamp, String name, int code, long costTime) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(timestamp), name, Integer.valueOf(code), Long.valueOf(costTime)}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(timestamp), name, Integer.valueOf(code), Long.valueOf(costTime)}, this, patchRedirect, false, "");
        } else {
            // Adds TIMEOUT_MS to the code, so code 200 with cost 350 is sent as 5200 with cost
            // 350.
            reportTimeWithCode(timestamp, name, code, costTime, TIMEOUT_MS);
        }
    }

    public void reportTimeDirect(long timestamp, String name, int code, long costTime) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(timestamp), name, Integer.valueOf(code), Long.valueOf(costTime)}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(timestamp), name, Integer.valueOf(code), Long.valueOf(costTime)}, this, patchRedirect, false, "");
        } else {
            // Delegates to reportTime, so the result matches it, +5000 offset included.
            reportTime(timestamp, name, code, costTime);
        }
    }

    private JSONObject buildDeviceInfo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "");
        }
        // On JSONException the object keeps whatever keys were already put and is still returned,
        // so callers get a non-null object.
        JSONObject json = new JSONObject();
        try {
            json.put("device", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            final String msg = Log.getStackTraceString(e);
            Logger.log(LOG_TAG, msg);
        }
        return json;
    }

    private String deviceInfoString() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "");
        }
        // A new JSON string is built on every call; nothing is cached.
        return buildDeviceInfo().toString();
    }

    public void reportTimeWithCode(long timestamp, String name, int code, long costTime, int extWeight) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(timestamp), name, Integer.valueOf(code), Long.valueOf(costTime), Integer.valueOf(extWeight)}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(timestamp), name, Integer.valueOf(code), Long.valueOf(costTime), Integer.valueOf(extWeight)}, this, patchRedirect, false, "");
            return;
        }

        // The cast keeps only the low 32 bits, so costs above Integer.MAX_VALUE wrap; for example,
        // 2147483648 becomes -2147483648.
        int costInt = (int) costTime;
        try {
            // Cost goes in the eighth argument and device info in the tenth, next to code +
            // extWeight in the fifth.
            getMonitor().pv4(timestamp, name, 0, 0, code + extWeight, 0, 0, costInt, null, deviceInfoString(), 100);
        } catch (Throwable e) {
            final String msg = Log.getStackTraceString(e);
            Logger.log(LOG_TAG, msg);
        }
    }

    public void reportFull(long timestamp, String key, int code, int num1, int num2, int num3, int num4, int num5, String str1, String str2, int weight) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(timestamp), key, Integer.valueOf(code), Integer.valueOf(num1), Integer.valueOf(num2), Integer.valueOf(num3), Integer.valueOf(num4), Integer.valueOf(num5), str1, str2, Integer.valueOf(weight)}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(timestamp), key, Integer.valueOf(code), Integer.valueOf(num1), Integer.valueOf(num2), Integer.valueOf(num3), Integer.valueOf(num4), Integer.valueOf(num5), str1, str2, Integer.valueOf(weight)}, this, patchRedirect, false, "");
            return;
        }

        try {
            // Unlike the other methods, every argument is passed straight through, using the pv4
            // overload with a trailing true.
            getMonitor().pv4(timestamp, key, code, num1, num2, num3, num4, num5, str1, str2, weight, true);
        } catch (Throwable e) {
            final String msg = Log.getStackTraceString(e);
            Logger.log(LOG_TAG, msg);
        }
    }

    public void reportPv(long timestamp, String key, int pv, int url, int distinctId, int speed, int view, int request) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(timestamp), key, Integer.valueOf(pv), Integer.valueOf(url), Integer.valueOf(distinctId), Integer.valueOf(speed), Integer.valueOf(view), Integer.valueOf(request)}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(timestamp), key, Integer.valueOf(pv), Integer.valueOf(url), Integer.valueOf(distinctId), Integer.valueOf(speed), Integer.valueOf(view), Integer.valueOf(request)}, this, patchRedirect, false, "");
            return;
        }

        try {
            // Uses the eight-argument pv method with the caller's values in order and no extra
            // strings.
            getMonitor().pv(timestamp, key, pv, url, distinctId, speed, view, request);
        } catch (Throwable e) {
            final String msg = Log.getStackTraceString(e);
            Logger.log(LOG_TAG, msg);
        }
    }

    public void reportCount(String key, int weight) {
        if (PatchProxy.isSupport(new Object[]{key, Integer.valueOf(weight)}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, Integer.valueOf(weight)}, this, patchRedirect, false, "");
            return;
        }

        try {
            // Timestamp 0 and weight in the fifth argument, with no strings attached; the code
            // slot that reportFull fills is 0 here.
            getMonitor().pv4(0, key, 0, 0, weight, 0, 0, 0, null, null, 100);
        } catch (Throwable e) {
            final String msg = Log.getStackTraceString(e);
            Logger.log(LOG_TAG, msg);
        }
    }

    public void reportCountWithExtra(String key, int weight, String extra) {
        if (PatchProxy.isSupport(new Object[]{key, Integer.valueOf(weight), extra}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, Integer.valueOf(weight), extra}, this, patchRedirect, false, "");
            return;
        }

        try {
            // Same as reportCount except that extra fills the tenth argument.
            getMonitor().pv4(0, key, 0, 0, weight, 0, 0, 0, null, extra, 100);
        } catch (Throwable e) {
            final String msg = Log.getStackTraceString(e);
            Logger.log(LOG_TAG, msg);
        }
    }

    public void reportCountDirect(String key, int weight, String extra) {
        if (PatchProxy.isSupport(new Object[]{key, Integer.valueOf(weight), extra}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, Integer.valueOf(weight), extra}, this, patchRedirect, false, "");
            return;
        }

        try {
            // Identical to reportCountWithExtra; both send the same arguments.
            getMonitor().pv4(0, key, 0, 0, weight, 0, 0, 0, null, extra, 100);
        } catch (Throwable e) {
            final String msg = Log.getStackTraceString(e);
            Logger.log(LOG_TAG, msg);
        }
    }


    /**
     * CatReportClient 的单例持有器.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Created when SingletonHolder is first initialized, which happens on the first get call.
         */
        private static CatReportClient instance = new CatReportClient();

        public SingletonHolder() {
        }

        /**
         * 获取单例对象。
         *
         * @return 单例对象
         */
        public static CatReportClient get() {
            return instance;
        }
    }
}
