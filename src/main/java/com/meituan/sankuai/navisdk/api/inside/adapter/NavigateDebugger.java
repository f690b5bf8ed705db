/*
 * Collects debug-only controls for the navigation engine behind one INavigateDebugger
 * implementation. It keeps an in-memory bit mask of display switches, stores named switches
 * through SettingStorage, and reads navigation state on demand through services fetched from the
 * CallManager and the Navigator singleton. Drawing requests are forwarded to a listener collection
 * that fans them out to registered listeners. updateLog starts a log upload for the last three
 * days and, once each task id comes back, posts it to a server, recording any that fail.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.dianping.networklog.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebugger;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.infrastructure.ICommonCallback;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.location.provider.NewMockLocationProvider;
import com.meituan.sankuai.navisdk.playback.upload.ResponseItem;
import com.meituan.sankuai.navisdk.playback.upload.logan.TaskIdPostFactory;
import com.meituan.sankuai.navisdk.playback.upload.logan.TaskIdPostUtils;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.sankuai.andytools.b;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Most methods open with a PatchProxy guard: when a redirect is present, the arguments are handed
 * to accessDispatch and the local body is skipped, with the dispatched value returned where the
 * method has a result.
 */
public class NavigateDebugger implements INavigateDebugger {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "NavigateDebugger";
    private static final String appId = "378";
    /**
     * Each display switch is its own power of two, so switches can be OR-ed into mShowFlag and
     * tested independently; no constant here uses 512.
     */
    public static final int SHOW_COORINDEX = 1;
    public static final int SHOW_NAVIPATH = 2;
    public static final int SHOW_BIND_POINT = 4;
    public static final int SHOW_SCREEN_POINT = 8;
    public static final int SHOW_CAMERA_INFO = 16;
    public static final int SHOW_ROUTE_MARKER_BOUNDS = 32;
    public static final int SHOW_AUTO_ROTATION = 64;
    public static final int SHOW_JAM_DODGE_RECT = 128;
    public static final int DEBUG_LOG = 256;
    public static final int SHOW_OVERVIEW_DODGE_RECT = 1024;
    public static final int SHOW_TBT_UI = 2048;
    public static final int SHOW_SUGGEST_BUBBLE_DODGE_RECT = 4096;
    public static final int SHOW_SUMMARY_LOCATION = 8192;
    public static final int SHOW_VECTOR_CROSS_TIME_CONSUMING = 16384;
    public static final int SHOW_SUGGEST_ADD_POINT = 32768;
    public static final int SHOW_MOCK_POINT = 65536;
    public static final int CHANGE_MULTI_ROUTE_ENABLE_DEFAULT_ENABLE = 131072;

    /**
     * Bit mask of the switches turned on at run time; it starts at 0, lives only in memory and is
     * lost with the instance, unlike the SettingStorage-backed flags.
     */
    private int mShowFlag;

    @NotNull
    private CallManager mCallManager;
    @NotNull
    private boolean mShowBindPoint;
    @NotNull
    private List<ILocationManager.LocationProviderType> mTypes;
    private Map<String, String> mServerPath;
    /**
     * Also serves as the INavigateDebuggerListener handed out by getListenerCollection, so draw
     * calls made on it reach every registered listener.
     */
    @NotNull
    private NavigateDebuggerListenerCollection mNavigateDebuggerListeners;

    /**
     * The listener collection and the zero flag mask are set before initFlagStatus runs, so
     * anything that method does can rely on both.
     */
    public NavigateDebugger(@NotNull CallManager callManager) {
        if (PatchProxy.isSupport(new Object[]{callManager}, this, changeQuickRedirect, false, "8ed44a76ccb586702c4d2316e50ea477", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callManager}, this, changeQuickRedirect, false, "8ed44a76ccb586702c4d2316e50ea477");
            return;
        }
        mNavigateDebuggerListeners = new NavigateDebuggerListenerCollection();
        mShowFlag = 0;
        mCallManager = callManager;
        initFlagStatus();
    }


    @Override
    public void setLocateProvider(ILocationManager.LocationProviderType providerType) {
        if (PatchProxy.isSupport(new Object[]{providerType}, this, changeQuickRedirect, false, "84086a79f7f812ec564525ec44684332", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{providerType}, this, changeQuickRedirect, false, "84086a79f7f812ec564525ec44684332");
            return;
        }
        // The location manager is fetched again on every call rather than cached, so a provider
        // swap always goes to whatever instance the CallManager currently holds.
        ILocationManager locationManager = mCallManager.get(ILocationManager.class);
        locationManager.switchLocationProvider(providerType);
    }

    @Override
    public void setLocateIcon(List<ILocationManager.LocationProviderType> types, boolean showBindPoint) {
        // The list is stored as given and returned unchanged by getTypes.
        mTypes = types;
        mShowBindPoint = showBindPoint;
    }

    @Override
    public void addFlag(int back) {
        if (PatchProxy.isSupport(new Object[]{back}, this, changeQuickRedirect, false, "b08e7c092c4c2c43147469c4f003fc66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{back}, this, changeQuickRedirect, false, "b08e7c092c4c2c43147469c4f003fc66");
            return;
        }
        // OR-ing only adds bits, so adding a flag that is already set changes nothing; a combined
        // value such as SHOW_COORINDEX | SHOW_NAVIPATH (3) turns both on at once.
        mShowFlag |= back;
    }

    @Override
    public boolean isFlagAccess(int flag) {
        // Every bit of the argument must be set: with mShowFlag = 2, a query for 3 returns false
        // because bit 1 is missing, and a query for 0 always returns true.
        return (mShowFlag & flag) == flag;
    }

    @Override
    public void deleteFlag(int flag) {
        if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, "1a16d717a2fa6b331fc5f00951d587b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, "1a16d717a2fa6b331fc5f00951d587b3");
            return;
        }
        // Masking before the XOR clears only bits that are currently set, so it never turns a bit
        // on: with mShowFlag = 6 and flag = 4, 6 & 4 = 4 and 6 ^ 4 = 2; with flag = 8, 6 & 8 = 0
        // and the mask stays 6.
        mShowFlag = mShowFlag ^ (mShowFlag & flag);
    }

    @Override
    public void addPersistFlag(String flag) {
        if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, "4f15594d06e4acf875c5b4c4e972ed5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, "4f15594d06e4acf875c5b4c4e972ed5d");
            return;
        }
        // A null name is ignored, so nothing is written under a null key.
        if (flag == null) {
            return;
        }
        // The flag name itself is the storage key, so these switches outlast the instance, unlike
        // the mShowFlag bits.
        SettingStorage.save(flag, true);
    }

    @Override
    public boolean isPersistFlagAccess(String flag) {
        if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, "25a3a1e933b7c0b09fc55608b53eaba0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, "25a3a1e933b7c0b09fc55608b53eaba0");
        }
        if (flag == null) {
            return false;
        }
        // False is passed as the fallback, so a name that was never saved reads as off, the same
        // as a null name.
        return SettingStorage.get(flag, false);
    }

    @Override
    public void deletePersistFlag(String flag) {
        if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, "2f1e0bf4d3c5f3d22d46448ab6f79bdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, "2f1e0bf4d3c5f3d22d46448ab6f79bdc");
            return;
        }
        if (flag == null) {
            return;
        }
        // Deleting writes false instead of removing the key, and isPersistFlagAccess then reads it
        // back as off.
        SettingStorage.save(flag, false);

    }

    @Override
    public void setMockNavigateSpeed(float time) {
        // The speed lives in a static field of NewMockLocationProvider, so it is shared by every
        // debugger instance and read back by getMockSpeed.
        NewMockLocationProvider.currentSpeed = time;

    }

    @Override
    public String getUUID() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4ebe680b48eeca71b09ed62fa7eae45d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4ebe680b48eeca71b09ed62fa7eae45d");
        }
        // The device id is derived from the application context held by ICommonData.
        return DeviceInfoUtil.getUUID(mCallManager.get(ICommonData.class).getApplicationContext());
    }

    @Override
    public float getMockSpeed() {
        return NewMockLocationProvider.currentSpeed;
    }

    @Override
    public void copyUUIDToClipboard() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "29ce64bb901d0e5a12a326723b0a57d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "29ce64bb901d0e5a12a326723b0a57d0");
            return;
        }
        // The UUID is read first, then the copy is abandoned silently if either the common data or
        // its application context is missing.
        String uuid = getUUID();
        ICommonData commonData = mCallManager.get(ICommonData.class);
        if (commonData == null) return;
        Context context = commonData.getApplicationContext();
        if (context == null) return;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(uuid);
        // A short toast confirms the copy to the user.
        Toast.makeText(context, "UUID已复制", Toast.LENGTH_SHORT).show();
    }

    @Override
    public List<ILocationManager.LocationProviderType> getTypes() {
        return mTypes;
    }


    @Override
    public boolean isShowBindPoint() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1f8862e8f34ff2e5b4be728735567036", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1f8862e8f34ff2e5b4be728735567036");
        }
        // The answer comes from the SHOW_BIND_POINT bit of mShowFlag, so it follows addFlag and
        // deleteFlag.
        return isFlagAccess(SHOW_BIND_POINT);
    }

    @Override
    public void updateLog(ICommonCallback<Boolean, Void> resultCallback) {
        if (PatchProxy.isSupport(new Object[]{resultCallback}, this, changeQuickRedirect, false, "7c8d69866459a8c470ff62899e43de01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resultCallback}, this, changeQuickRedirect, false, "7c8d69866459a8c470ff62899e43de01");
            return;
        }
        // Builds the date strings for today, yesterday and the day before, newest first, in the
        // yyyy-MM-dd form produced by getDateText.
        List<String> dateList = new ArrayList<>();
        dateList.add(getDateText(0));
        dateList.add(getDateText(-1));
        dateList.add(getDateText(-2));
        updateLog(resultCallback, dateList);

    }


    private void updateLog(ICommonCallback<Boolean, Void> resultCallback, List<String> dateList) {

        if (PatchProxy.isSupport(new Object[]{resultCallback, dateList}, this, changeQuickRedirect, false, "45a00258cbfcdabf3539ccdb91e7e168", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resultCallback, dateList}, this, changeQuickRedirect, false, "45a00258cbfcdabf3539ccdb91e7e168");
            return;
        }

        // The list is copied into an array of equal size because the upload call takes a String
        // array.
        String[] dateArr = new String[dateList.size()];
        dateList.toArray(dateArr);
        b.a(TAG, (CharSequence) ("⚠️updateLog() called with: resultCallback = [" + resultCallback + "], dateList = [" + dateList.size() + "]"));
        // The UUID comes from the debugger held by the Navigator singleton, not from this
        // instance, and "navi_debug" is the same value getLogBizId returns.
        d.a(dateArr, Navigator.getInstance().getNavigateDebugger().getUUID(), "navi_debug");
        // Two callbacks are registered after the upload request: this status listener and the task
        // id listener below.
        d.a(new d.b() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLisenterUploadLogStatus(String s, int i) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(i)}, this, changeQuickRedirect, false, "d83ee7b732baddf41f78e0a0b7178200", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(i)}, this, changeQuickRedirect, false, "d83ee7b732baddf41f78e0a0b7178200");
                    return;
                }
                b.a(TAG, (CharSequence) ("⚠️onLisenterUploadLogStatus() called with: name = [" + s + "], status = [" + i + "]"));
                // The caller's callback is optional; it receives true only when the reported
                // status equals -103, and false for any other status.
                if (resultCallback != null) {
                    resultCallback.run(i == -103);
                }
            }
        });
        d.a(new d.a() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpload(String time, String taskId) {
                if (PatchProxy.isSupport(new Object[]{time, taskId}, this, changeQuickRedirect, false, "e2178bcfd5d58376c0c4ca54ef43fc5f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{time, taskId}, this, changeQuickRedirect, false, "e2178bcfd5d58376c0c4ca54ef43fc5f");
                    return;
                }
                b.a(TAG, (CharSequence) ("⚠️onUpload() called with: date = [" + time + "], taskId = [" + taskId + "]"));
                // Each task id is posted together with its time string and the fixed appId "378",
                // and the request runs asynchronously through enqueue.
                Call<ResponseItem> call = TaskIdPostFactory.requestLoganPost(time, taskId, appId);
                call.enqueue(new Callback<ResponseItem>() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                        if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, "ac7341bbea7ac83484b7e67cd17e4091", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, "ac7341bbea7ac83484b7e67cd17e4091");
                            return;
                        }
                        ResponseItem responseItem = response.body();

                        // A response with no body is dropped without a toast or a retry record.
                        if (responseItem != null) {
                            b.a(TAG, (CharSequence) ("⚠️onResponse() called with: call = [" + call + "], response = [" + responseItem.message + "]"));
                            // Only a message matching "SUCCESS" case-insensitively counts as
                            // synced; any other message stores the task id through TaskIdPostUtils
                            // with code 1 and an empty reason.
                            if (responseItem.message.equalsIgnoreCase("SUCCESS")) {
                                Toast.makeText(NaviInit.getContext(), "taskId同步成功！", Toast.LENGTH_SHORT).show();
                            } else {
                                TaskIdPostUtils.saveFailedTaskId(time, taskId, 1, "", appId);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseItem> call, Throwable t) {
                        if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, "841c27720702803a1a52f327ace44133", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, "841c27720702803a1a52f327ace44133");
                            return;
                        }
                        b.a(TAG, (CharSequence) ("⚠️onFailure() called with: call = [" + call + "], throwable = [" + t.getMessage() + "]"));
                        /*
                         * 上传taskId失败，记录一下失败的taskId
                         */
                        TaskIdPostUtils.saveFailedTaskId(time, taskId, 1, t.getMessage(), appId);
                    }
                });
            }
        });

    }

    /**
     * 获取当前的起点经纬度
     * 如果相关参数未设置则为null
     */
    @Override
    public LatLng getStartLatLng() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "24828535a13e194305d7f20862336974", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "24828535a13e194305d7f20862336974");
        }
        ICommonData data = mCallManager.get(ICommonData.class);
        // Returns null when the common data service is missing or holds no start node, so callers
        // must handle an unset route.
        if (data == null || mCallManager.get(ICommonData.class).getStartNode() == null) {
            return null;
        }
        // The service is looked up again here; the second null check guards against the start node
        // changing between calls.
        NaviPoint point = mCallManager.get(ICommonData.class).getStartNode();
        return point != null ? point.getLatLng() : null;
    }

    /**
     * 获取当前的终点经纬度
     * 如果相关参数未设置则为null
     */
    @Override
    public LatLng getEndLatLng() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "90a80e63bafc09d3a97593cd73d84bd2", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "90a80e63bafc09d3a97593cd73d84bd2");
        }
        // Same lookup pattern as getStartLatLng: null when the service or its end node is missing,
        // otherwise the end node's coordinates.
        if (mCallManager.get(ICommonData.class) == null || mCallManager.get(ICommonData.class).getEndNode() == null) {
            return null;
        }
        return mCallManager.get(ICommonData.class).getEndNode().getLatLng();
    }

    @Override
    public String getNavigationId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "38adc7d128463b01dd5da8541c49af36", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "38adc7d128463b01dd5da8541c49af36");
        }
        INaviTbt naviTbt = mCallManager.get(INaviTbt.class);
        // The navigation id is the session id reported by the turn-by-turn engine fetched from the
        // CallManager.
        return naviTbt.getNaviSessionId();
    }

    @Override
    public void addListener(INavigateDebuggerListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "7b6682a11e8ffa5e0f436284c7a2536d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "7b6682a11e8ffa5e0f436284c7a2536d");
            return;
        }
        // Registration and removal are both delegated to the collection, which is also the object
        // that receives the draw calls below.
        mNavigateDebuggerListeners.addListener(callback);
    }

    @Override
    public void removeListener(INavigateDebuggerListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "99996f57409f82f7666b6927cc039e93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "99996f57409f82f7666b6927cc039e93");
            return;
        }
        mNavigateDebuggerListeners.removeListener(listener);

    }

    @NotNull
    @Override
    public INavigateDebuggerListener getListenerCollection() {
        return mNavigateDebuggerListeners;
    }


    /**
     * 获取指定日期
     *
     * @param daysAgo 0代表当天、-1直接往前一天、-2代表当天的两天前
     */
    private String getDateText(int daysAgo) {
        if (PatchProxy.isSupport(new Object[]{daysAgo}, this, changeQuickRedirect, false, "b3b039a4dcb18c35887caf0a935f017a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{daysAgo}, this, changeQuickRedirect, false, "b3b039a4dcb18c35887caf0a935f017a");
        }
        // Works from the current time, so two calls made across midnight can yield different days.
        Date dNow = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dNow);
        // Adding a negative day count steps back in time, and Calendar carries the change across
        // month and year ends, so -1 on the first day of a month gives the last day of the
        // previous month.
        calendar.add(Calendar.DATE, daysAgo);
        Date dBefore;
        dBefore = calendar.getTime();
        // A new formatter is built on each call and uses the default locale and time zone, so the
        // string follows the device's local day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(dBefore);
    }

    @Override
    public void drawLoc(INavigateDebuggerListener.LocType type, int color, LatLng latlng, boolean stop) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(color), latlng, new Byte(stop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6941b2cd7b4475b8c062ccd4855e248a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(color), latlng, new Byte(stop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6941b2cd7b4475b8c062ccd4855e248a");
            return;
        }
        // Forwards unchanged to the collection, which passes the point, its type, its color and
        // the stop flag on to the listeners.
        mNavigateDebuggerListeners.drawLoc(type, color, latlng, stop);
    }

    @Override
    public void drawRoute(NaviPoint[] naviPoints) {
        if (PatchProxy.isSupport(new Object[]{naviPoints}, this, changeQuickRedirect, false, "2e23042a7e6e552ef57932d6ed071b72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviPoints}, this, changeQuickRedirect, false, "2e23042a7e6e552ef57932d6ed071b72");
            return;
        }
        // The route array goes to the collection's drawRouter method unchanged.
        mNavigateDebuggerListeners.drawRouter(naviPoints);
    }

    @Override
    public Polyline addPolyline(List<LatLng> latLngList) {
        if (PatchProxy.isSupport(new Object[]{latLngList}, this, changeQuickRedirect, false, "48957591e33a25e17862d4ce4863657b", 4611686018427387904L)) {
            return (Polyline) PatchProxy.accessDispatch(new Object[]{latLngList}, this, changeQuickRedirect, false, "48957591e33a25e17862d4ce4863657b");
        }
        // The polyline returned is whatever the listener collection returns for the given points.
        return mNavigateDebuggerListeners.addPolyline(latLngList);
    }

    private void initFlagStatus() {
    }

    @Override
    public String getTbtVersion() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "905d192b7461fdf7cc4c122695e6513b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "905d192b7461fdf7cc4c122695e6513b");
        }
        // The version string comes from the turn-by-turn engine fetched from the CallManager.
        INaviTbt naviTbt = mCallManager.get(INaviTbt.class);
        return naviTbt.getVersion();
    }

    @Override
    public void setVectorCrossEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "68baa8d901c35f87a905cb76c8e1ef47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "68baa8d901c35f87a905cb76c8e1ef47");
            return;
        }
        // The switch is written to the global navigation settings reached through the Navigator
        // singleton, not through mCallManager.
        Navigator.getInstance().getCommonData().getNaviGlobalSettings().setNaviVectorCrossSwitch(enable);
    }

    @Override
    public void testJniCrash() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0be64652a82ccff05f1a7cc9e116c7cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0be64652a82ccff05f1a7cc9e116c7cd");
            return;
        }
        INaviTbt naviTbt = mCallManager.get(INaviTbt.class);
        // Delegates to the turn-by-turn engine's own testJniCrash method.
        naviTbt.testJniCrash();
    }

    @Override
    public String getLogBizId() {
        // Matches the business id that updateLog passes along with the upload request.
        return "navi_debug";
    }

    @Override
    public void drawTbtUi(String group, String json) {
        if (PatchProxy.isSupport(new Object[]{group, json}, this, changeQuickRedirect, false, "aa5b4b09ce9fa4ccd8342bbb4734b4e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{group, json}, this, changeQuickRedirect, false, "aa5b4b09ce9fa4ccd8342bbb4734b4e4");
            return;
        }
        // The group name and JSON text are forwarded unchanged to every registered listener
        // through the collection.
        mNavigateDebuggerListeners.drawTbtUi(group, json);
    }

}
