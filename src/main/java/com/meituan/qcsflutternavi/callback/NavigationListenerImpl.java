/*
 * Forwards navigation events from the INavigationListener callbacks to a Flutter
 * MethodChannelProxy as "naviCallBack#..." calls. SDK objects are converted to JSON strings and
 * images to Base64 on the way. Callbacks that carry drawables hand the bitmap-to-PNG work to a
 * single background thread. That thread posts typed Message objects to a Handler on the main
 * looper, which encodes the bytes and invokes the channel. The executor runs one task at a time in
 * submission order and the handler drains its queue in order, so messages reach Flutter in the
 * order the callbacks queued them; the cross-image flow relies on this. Guidance fields build up
 * in routeUpdateInfo, crossGuideInfo and crossInfoString carry intersection state between
 * messages, clearData resets that state, and clear stops the executor.
 */
package com.meituan.qcsflutternavi.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.MethodChannelProxy;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.callback.INavigationListener;
import com.meituan.qcs.android.navi.base.entry.NaviData;
import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.entry.NaviMessage;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.NaviVectorCrossGuideInfo2;
import com.meituan.qcs.android.navi.base.entry.Tts;
import com.meituan.qcs.android.navi.base.entry.WayPointInfo;
import com.meituan.qcs.android.navi.base.enums.GpsType;
import com.meituan.qcsflutternavi.EncodingUtils;
import com.meituan.qcsflutternavi.FlutterNaviLogger;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.qcsflutternavi.info.NaviGuideInfo;
import com.meituan.qcsflutternavi.info.RingtoneTextInfo;
import com.meituan.qcsflutternavi.mock.MockNaviDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method first calls PatchProxy.isSupport. When it returns true, the arguments go to
 * PatchProxy.accessDispatch and the body below is skipped, returning the dispatched result where
 * the method has one.
 */
public class NavigationListenerImpl implements INavigationListener {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Codes carried in Message.what from executor tasks to the main-thread handler; each one
     * selects a single branch of handleMessage.
     */
    private static final int MSG_SHOW_CROSS = 1;
    private static final int MSG_SHOW_LANE = 2;
    private static final int MSG_ROUTE_UPDATE = 3;

    /**
     * Hide messages carry no payload, and their handler branches invoke the channel with null
     * arguments.
     */
    private static final int MSG_HIDE_CROSS = 4;
    private static final int MSG_HIDE_LANE = 5;

    /**
     * Stores the guide icon bytes and their Base64 string without calling Flutter, so that a
     * following MSG_SHOW_CROSS can attach them.
     */
    private static final int MSG_PREPARE_CROSS_INFO = 7;

    /**
     * Stores the guide icon the same way as MSG_PREPARE_CROSS_INFO, then sends
     * naviCallBack#onCrossInfo at once.
     */
    private static final int MSG_CROSS_INFO = 8;

    private static final String TAG = "NavigationListenerImpl";
    /**
     * Single worker that turns drawables into PNG bytes off the calling thread. It is created in
     * the constructor and shut down by clear.
     */
    private ExecutorService executor;

    /**
     * Target of every Flutter call; replaced through setChannel.
     */
    private MethodChannelProxy channel;

    /**
     * Bound to the main looper, so every channel invocation in handleMessage runs on the main
     * thread.
     */
    private Handler handler;

    /**
     * Guidance snapshot filled field by field in onNaviNotice and completed with icons in the
     * MSG_ROUTE_UPDATE branch. clearData sets it to null, and ensureRouteUpdateInfo recreates it
     * on the next onNaviNotice.
     */
    private NaviGuideInfo routeUpdateInfo;

    private NaviView naviView;

    /**
     * PNG bytes of the latest guide icon, written on the main thread by the PREPARE and CROSS_INFO
     * branches.
     */
    public byte[] crossImageBytes;
    /**
     * Base64 form of crossImageBytes, handed to NaviConvertUtils.crossGuideToJson together with
     * crossGuideInfo.
     */
    private String crossInfoString;

    /**
     * Latest intersection guide info from onNaviHint or onGuideIconUpdated. While it is null,
     * putNaviCrossGuideInfo adds no naviCrossGuideInfo key.
     */
    private NaviVectorCrossGuideInfo2 crossGuideInfo;


    public NavigationListenerImpl(MethodChannelProxy channelProxy, NaviView view) {
        if (PatchProxy.isSupport(new Object[]{channelProxy, view}, this, quickRedirect, false, "5bf8972ad54a412606f7d243e21d8e0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channelProxy, view}, this, quickRedirect, false, "5bf8972ad54a412606f7d243e21d8e0f");
            return;
        }
        this.channel = channelProxy;
        this.naviView = view;
        // Created eagerly. ensureRouteUpdateInfo only has to recreate it after clearData has
        // dropped it.
        routeUpdateInfo = new NaviGuideInfo();
        // A core and maximum size of 1 with an unbounded LinkedBlockingQueue gives one worker that
        // runs tasks strictly in submission order and never refuses work for lack of capacity. The
        // zero keep-alive has no effect because core threads are not timed out by default.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            public static ChangeQuickRedirect quickRedirect;
            // Numbers worker threads from 1, giving names such as "NavigationListenerImpl #1". A
            // new number is used only when the pool has to create a replacement thread.
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable r) {
                if (PatchProxy.isSupport(new Object[]{r}, this, quickRedirect, false, "fd6949c06f5786a6595cdd86ef8fe0ec", 4611686018427387904L)) {
                    return (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, quickRedirect, false, "fd6949c06f5786a6595cdd86ef8fe0ec");
                }
                return new Thread(r, TAG + " #" + threadNumber.getAndIncrement());
            }
        });
        FlutterLogger.debug("[" + TAG + "] mThreadExecutor: " + this.executor);
        this.handler = new Handler(Looper.getMainLooper()) {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "c2c2bc3a463757929b61ed2ef132199c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "c2c2bc3a463757929b61ed2ef132199c");
                    return;
                }
                super.handleMessage(msg);
                // Dispatches on msg.what; unknown codes fall through to default and are ignored.
                switch (msg.what) {
                    case MSG_SHOW_CROSS:
                        FlutterLogger.debug("[" + TAG + "] real onShowCross");
                        // A null payload comes from onGuideIconUpdated with no drawable. Flutter
                        // still gets onShowCrossImage, with crossImage null plus the guide JSON.
                        if (msg.obj == null) {
                            Map<String, String> data = new HashMap<>(2);
                            data.put("crossImage", null);
                            // crossInfoString is whatever the last PREPARE or CROSS_INFO message
                            // stored. onGuideIconUpdated queues its PREPARE task on the same
                            // worker before the SHOW task, so the matching guide icon has normally
                            // been stored by the time this branch runs.
                            putNaviCrossGuideInfo(crossInfoString, data);
                            channel.invokeMethod("naviCallBack#onShowCrossImage", data);
                        } else {
                            byte[] b = (byte[]) msg.obj;
                            String crossImage = EncodingUtils.encodeBase64(b);
                            // If encoding yields null or an empty string, no call is made at all,
                            // unlike the null-payload branch above.
                            if (!TextUtils.isEmpty(crossImage)) {
                                Map<String, String> data = new HashMap<>(2);
                                data.put("crossImage", crossImage);
                                putNaviCrossGuideInfo(crossInfoString, data);
                                channel.invokeMethod("naviCallBack#onShowCrossImage", data);
                            }
                        }
                        break;
                    case MSG_SHOW_LANE:
                        FlutterLogger.debug("[" + TAG + "] real onShowDriveWay");

                        // Payload is the PNG bytes produced by onGuideIconChanged.
                        byte[] buffer = (byte[]) msg.obj;
                        String laneImage = EncodingUtils.encodeBase64(buffer);
                        if (!TextUtils.isEmpty(laneImage)) {
                            Map<String, String> data = new HashMap<>(1);
                            data.put("laneImage", laneImage);
                            channel.invokeMethod("naviCallBack#onShowLaneImage", data);
                        }
                        break;
                    case MSG_HIDE_CROSS:
                        FlutterLogger.debug("[" + TAG + "] real onHideCross");
                        channel.invokeMethod("naviCallBack#onHideCrossImage", null);
                        break;
                    case MSG_HIDE_LANE:
                        FlutterLogger.debug("[" + TAG + "] real onHideDriveWay");
                        channel.invokeMethod("naviCallBack#onHideLaneImage", null);
                        break;
                    case MSG_ROUTE_UPDATE:
                        // Read into a local once. clearData may have set the field to null after
                        // the worker checked it; in that case the branch records a statistic and
                        // returns without calling Flutter.
                        NaviGuideInfo info = routeUpdateInfo;
                        if (info == null) {
                            Statistic.param("mInfoRouteUpdate", "mInfoRouteUpdate is null")
                                    .monitor(getClass(), "onUpdateNavigationData", "mInfoRouteUpdate");
                            return;
                        }
                        Pair<byte[], byte[]> icons = (Pair<byte[], byte[]>) msg.obj;
                        // An empty first icon leaves the previous nextDirectionIcon in place,
                        // while an empty second icon clears nextNextDirectionIcon. For example,
                        // icons of 0 and 0 bytes keep the old next icon and send no next-next
                        // icon.
                        if (icons.first.length > 0) {
                            info.nextDirectionIcon = icons.first;
                        }
                        if (icons.second.length > 0) {
                            info.nextNextDirectionIcon = icons.second;
                        } else {
                            info.nextNextDirectionIcon = null;
                        }
                        // Sends the completed snapshot to Flutter.
                        updateRouteInfo();
                        break;
                    case MSG_PREPARE_CROSS_INFO:
                        // The payload is null when the guide icon was not a BitmapDrawable or had
                        // no bitmap.
                        crossImageBytes = (byte[]) msg.obj;
                        crossInfoString = EncodingUtils.encodeBase64(crossImageBytes);
                        break;
                    case MSG_CROSS_INFO:
                        crossImageBytes = (byte[]) msg.obj;
                        crossInfoString = EncodingUtils.encodeBase64(crossImageBytes);
                        // Only the guide JSON is sent here; unlike the show-cross branch, no
                        // crossImage key is added.
                        Map<String, String> data = new HashMap<>(1);
                        putNaviCrossGuideInfo(crossInfoString, data);
                        channel.invokeMethod("naviCallBack#onCrossInfo", data);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Builds the guide JSON from crossGuideInfo and the given Base64 image and stores it as a
     * string. When crossGuideInfo is null or the conversion returns null, the map stays unchanged
     * and a statistic is recorded.
     */
    private void putNaviCrossGuideInfo(String crossImage, Map<String, String> data) {
        if (PatchProxy.isSupport(new Object[]{crossImage, data}, this, quickRedirect, false, "69bd41ae18cd5be2e6050bf3ebaf7baa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{crossImage, data}, this, quickRedirect, false, "69bd41ae18cd5be2e6050bf3ebaf7baa");
            return;
        }
        JSONObject jsonObject = null;
        if (crossGuideInfo != null) {
            jsonObject = NaviConvertUtils.crossGuideToJson(crossGuideInfo, crossImage);
        }
        if (jsonObject != null) {
            data.put("naviCrossGuideInfo", jsonObject.toString());
        } else {
            Statistic.param("naviCrossGuideInfo", "jsonObject is null,naviCrossGuideInfo is null")
                    .monitor(getClass(), "putNaviCrossGuideInfo", "naviCrossGuideInfo");
        }
    }

    /**
     * Recreates routeUpdateInfo after clearData so that onNaviNotice has an object to fill, and
     * logs at error level when that happens.
     */
    private void ensureRouteUpdateInfo() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "11c2933b01323811cbf5364383de0536", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "11c2933b01323811cbf5364383de0536");
            return;
        }
        if (routeUpdateInfo == null) {
            FlutterLogger.error("[" + TAG + "] init InfoRouteUpdate");
            routeUpdateInfo = new NaviGuideInfo();
        }
    }

    /**
     * shutdownNow interrupts a running task and drops queued ones, and the view reference is
     * released. After this, callbacks that submit to the executor are refused with
     * RejectedExecutionException under the pool's default policy, so this call belongs at the end
     * of the listener's use. Messages already waiting in the handler queue are still delivered.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8c4d217238ef80e77c76a108478791c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8c4d217238ef80e77c76a108478791c1");
            return;
        }
        FlutterLogger.debug("[" + TAG + "] clear");
        executor.shutdownNow();
        naviView = null;
    }

    /**
     * Drops cross and guidance state but keeps the executor and channel. routeUpdateInfo stays
     * null until the next onNaviNotice, so a MSG_ROUTE_UPDATE still pending takes its null branch.
     */
    public void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ef3782f2b5c8ddb5d39e515ae038d7a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ef3782f2b5c8ddb5d39e515ae038d7a2");
            return;
        }
        FlutterLogger.debug("[" + TAG + "] clearData");
        crossInfoString = null;
        crossImageBytes = null;
        routeUpdateInfo = null;
        crossGuideInfo = null;
    }

    /**
     * handleMessage reads the field on every message, so messages handled after the swap go to the
     * new channel.
     */
    public void setChannel(MethodChannelProxy channel) {
        this.channel = channel;
    }

    /**
     * This callback and the next three have empty bodies, so those events are not forwarded to
     * Flutter.
     */
    @Override
    public void onRouteDataStatusChanged(int i) {

    }

    @Override
    public void onNaviEvent(int i, int i1) {

    }

    @Override
    public void onRouteLocated(List<LatLng> list) {

    }

    @Override
    public void onRerouteCauseChanged(int i) {

    }

    /**
     * Reports init success and logs it; nothing is sent to Flutter.
     */
    @Override
    public void onNaviStarted() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "183b420d02e6416bc3477c1740a30195", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "183b420d02e6416bc3477c1740a30195");
            return;
        }
        FlutterNaviLogger.reportInitSuccess();
        FlutterLogger.debug("[" + TAG + "] onInitNaviSuccess");
    }

    /**
     * Reports the error as an init failure. The log line prints empty fields if error is null.
     * Nothing is sent to Flutter.
     */
    @Override
    public void onNaviError(@NonNull NaviError error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, quickRedirect, false, "5f1c9132fc5c03c955461bdfa6b13c4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, quickRedirect, false, "5f1c9132fc5c03c955461bdfa6b13c4f");
            return;
        }
        FlutterNaviLogger.reportInitFailure(error);
        FlutterLogger.debug("[" + TAG + "] onSearchRouteError ->"
                + " errorCode: " + (error == null ? "" : error.code)
                + ", errorMsg: " + (error == null ? "" : error.message)
                + ", errorDetail: " + (error == null ? "" : error.detail));
    }

    /**
     * Reports a navigation start and logs it, with no channel call.
     */
    @Override
    public void onNaviStopped() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e0beb236126bc495e5fe7251799ca194", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e0beb236126bc495e5fe7251799ca194");
            return;
        }
        //开启导航服务
        FlutterNaviLogger.reportStartNavigation();
        FlutterLogger.debug("[" + TAG + "] onStartNavigation");
    }

    /**
     * didArriveWaypointIndex is always sent. wayPointsInfo is added only when the waypoint
     * converts to JSON, so a failed conversion still reaches Flutter with the index alone.
     */
    @Override
    public void onWayPointReached(int i, @Nullable WayPointInfo wayPointInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), wayPointInfo}, this, quickRedirect, false, "2c6e8be2da47c802a5ead247ea984164", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), wayPointInfo}, this, quickRedirect, false, "2c6e8be2da47c802a5ead247ea984164");
            return;
        }
        FlutterLogger.debug("[" + TAG + "] onArrivedWayPoint -> " +
                "wayId: " + i);
        Map<String, Object> data = new HashMap<>(2);
        JSONObject jsonObject = NaviConvertUtils.wayPointToJson(wayPointInfo);
        data.put("didArriveWaypointIndex", i);
        if (jsonObject != null) {
            data.put("wayPointsInfo", jsonObject.toString());
        } else {
            Statistic.param("wayPointsInfo", "jsonObject is null,wayPointsInfo is null")
                    .monitor(getClass(), "onArrivedWayPoint", "wayPointsInfo");
        }
        channel.invokeMethod("naviCallBack#onDidArriveWaypoint", data);
    }

    /**
     * Reports arrival, clears cross and guidance state, then invokes onArriveDestination. The
     * route cache is released last, so any later onRoadUpdate carries no naviRouteInfo until
     * onNaviFinished or onRouteSearched caches a route again.
     */
    @Override
    public void onRerouteStarted() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bd457507e6b447589b72c959164ef400", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "bd457507e6b447589b72c959164ef400");
            return;
        }
        FlutterNaviLogger.reportArriveDestination();
        FlutterLogger.debug("[" + TAG + "] onArriveDestination");
        clearData();
        channel.invokeMethod("naviCallBack#onArriveDestination", null);
        // 释放导航路径的Cache
        NaviConvertUtils.setCache((JSONObject) null);
    }

    //传递航线数据
    @Override
    public void onNaviNotice(NaviData naviData) {
        if (PatchProxy.isSupport(new Object[]{naviData}, this, quickRedirect, false, "13a75593c7beae64fc772ebade0d060d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviData}, this, quickRedirect, false, "13a75593c7beae64fc772ebade0d060d");
            return;
        }
        // A null notice is recorded as a statistic and dropped before any state changes.
        if (naviData == null) {
            Statistic.param("naviData", "naviData is null")
                    .monitor(getClass(), "onUpdateNavigationData", "naviData");
            return;
        }
        FlutterLogger.debug("[" + TAG + "] onUpdateNavigationData -> naviData: " + naviData.toString());
        // Scalar fields are copied into the shared snapshot on the calling thread. The icon
        // bitmaps are converted later on the worker, which then posts MSG_ROUTE_UPDATE, so the
        // Flutter call happens only once the icons arrive on the main thread.
        ensureRouteUpdateInfo();

        routeUpdateInfo.nextRoadName = naviData.getNextRoadName();
        routeUpdateInfo.nextNextRoadName = naviData.getNextNextRoadName();
        routeUpdateInfo.limitSpeed = naviData.getLimitSpeed();
        routeUpdateInfo.isShowingTipsMap = naviData.isShowing();
        routeUpdateInfo.currentSpeed = naviData.getCurrentSpeed();
        routeUpdateInfo.nextDirectionIconType = naviData.getIconType();
        routeUpdateInfo.routeRetainTime = naviData.getRetainTime();
        routeUpdateInfo.distanceToNextCross = naviData.getDistance();
        routeUpdateInfo.currentRoadName = naviData.getCurrentRoadName();
        routeUpdateInfo.routeRetainDistance = naviData.getRetainDistance();
        routeUpdateInfo.wayPointInfos = naviData.getWayPointInfos();
        routeUpdateInfo.electronicEye = naviData.getElectronicEye();
        routeUpdateInfo.speedMonitorStatus = naviData.getSpeedMonitorStatus();
        //传递航线
        routeUpdateInfo.routeRetainPoints = naviData.getRoutePoints();
        if (naviData.getDirectionType() == null) {
            // 方向类型为null时给0的类型
            routeUpdateInfo.directionType = 0;
        } else {
            // 正常情况
            routeUpdateInfo.directionType = naviData.getDirectionType().getValue();
        }
        // directionNumbers takes the notice's extra info as it is returned.
        routeUpdateInfo.directionNumbers = naviData.getExtraInfo();
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "00495e1b340ff76843a2c5a5d308e730", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "00495e1b340ff76843a2c5a5d308e730");
                    return;
                }
                // The worker checks routeUpdateInfo again because clearData may have run after
                // this task was queued; if it is null, no message is posted.
                if (routeUpdateInfo == null) {
                    return;
                }
                // Icons default to empty arrays, which the MSG_ROUTE_UPDATE branch reads as "no
                // new icon". A non-bitmap drawable or a failed conversion leaves them empty.
                byte[] nextDirectionIcon = new byte[0];
                byte[] nextNextDirectionIcon = new byte[0];
                // The getters run inside the worker, so the drawables used are whatever naviData
                // returns at run time.
                if (naviData.getNextRoadDrawable() != null) {
                    if (naviData.getNextRoadDrawable() instanceof BitmapDrawable) {
                        try {
                            Bitmap bitmap = ((BitmapDrawable) naviData.getNextRoadDrawable()).getBitmap();
                            nextDirectionIcon = bitmapToBytes(bitmap);
                            // bitmapToBytes returns null when compression throws; substituting an
                            // empty array keeps null out of the Pair.
                            if (nextDirectionIcon == null) {
                                nextDirectionIcon = new byte[0];
                            }
                        } catch (Exception e) {
                            Statistic.param("Exception", ErrorStatistic.getMessage(e))
                                    .monitor(getClass(), "onUpdateNavigationData", "Exception");
                            e.printStackTrace();
                        }
                    } else {
                        Statistic.param("nextRoadDrawable", "nextRoadDrawable is not BitmapDrawable")
                                .monitor(getClass(), "onUpdateNavigationData", "nextRoadDrawable");
                    }
                }
                if (naviData.getNextNextRoadDrawable() != null) {
                    if (naviData.getNextNextRoadDrawable() instanceof BitmapDrawable) {
                        try {
                            Bitmap bitmap = ((BitmapDrawable) naviData.getNextNextRoadDrawable()).getBitmap();
                            nextNextDirectionIcon = bitmapToBytes(bitmap);
                            if (nextNextDirectionIcon == null) {
                                nextNextDirectionIcon = new byte[0];
                            }
                        } catch (Exception e) {
                            Statistic.param("Exception", ErrorStatistic.getMessage(e))
                                    .monitor(getClass(), "onUpdateNavigationData", "Exception");
                            e.printStackTrace();
                        }
                    } else {
                        Statistic.param("nextNextRoadDrawable", "nextNextRoadDrawable is not BitmapDrawable")
                                .monitor(getClass(), "onUpdateNavigationData", "nextNextRoadDrawable");
                    }
                }
                Message message = Message.obtain();
                message.what = MSG_ROUTE_UPDATE;
                // The Pair holds the next and next-next PNG bytes, read as first and second in the
                // handler.
                message.obj = new Pair<>(nextDirectionIcon, nextNextDirectionIcon);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Refreshes the cached route JSON from the navigator's current route; updateRouteInfo attaches
     * this cache as naviRouteInfo. No channel call is made here. A missing view or navigator
     * records a statistic and leaves the cache unchanged.
     */
    @Override
    public void onNaviFinished() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "11b335fd924eaef8309c03dd6ee9869c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "11b335fd924eaef8309c03dd6ee9869c");
            return;
        }
        FlutterLogger.debug("[" + TAG + "] onUpdateTraffic");
        if (naviView != null) {
            NaviController tNavigator = naviView.getNavigator();
            if (tNavigator != null) {
                NaviRouteInfo naviRouteInfo = tNavigator.getCurrentRoute();
                JSONObject json = NaviConvertUtils.routeToJson(naviRouteInfo);
                NaviConvertUtils.setCache(json);
            } else {
                Statistic.param("INavigator", "tNavigator is null")
                        .monitor(getClass(), "onUpdateTraffic", "INavigator");
            }
        } else {
            Statistic.param("naviView", "naviView is null")
                    .monitor(getClass(), "onUpdateTraffic", "naviView");
        }
    }

    /**
     * Stores the guide info and queues conversion of its icon under MSG_CROSS_INFO. Flutter
     * receives onCrossInfo once the icon bytes reach the main thread.
     */
    @Override
    public void onNaviHint(NaviVectorCrossGuideInfo2 naviVectorCrossGuideInfo) {
        if (PatchProxy.isSupport(new Object[]{naviVectorCrossGuideInfo}, this, quickRedirect, false, "404704d202788b108cbdaeca1d987948", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviVectorCrossGuideInfo}, this, quickRedirect, false, "404704d202788b108cbdaeca1d987948");
            return;
        }
        FlutterLogger.debug("[" + TAG + "] onShowCrossGuideInfo");
        crossGuideInfo = naviVectorCrossGuideInfo;
        transformDrawable(naviVectorCrossGuideInfo.getGuideIcon(), MSG_CROSS_INFO);
    }

    /**
     * Converts a drawable to PNG on the worker and posts it under the given code. A null drawable,
     * a drawable that is not a BitmapDrawable, or a null bitmap gives a null payload rather than
     * no message, so the handler still runs that branch.
     */
    private void transformDrawable(final Drawable drawable, final int what) {
        if (PatchProxy.isSupport(new Object[]{drawable, new Integer(what)}, this, quickRedirect, false, "6060aa6a09c138b95de5cf4260611bcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{drawable, new Integer(what)}, this, quickRedirect, false, "6060aa6a09c138b95de5cf4260611bcf");
            return;
        }
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "379f8a0d6cce20eb2709f0e540c7eaa1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "379f8a0d6cce20eb2709f0e540c7eaa1");
                    return;
                }
                try {
                    Bitmap bmp = null;
                    if (drawable instanceof BitmapDrawable) {
                        bmp = ((BitmapDrawable) drawable).getBitmap();
                    }
                    byte[] buffer = null;
                    if (bmp != null) {
                        buffer = bitmapToBytes(bmp);
                    }
                    Message message = Message.obtain();
                    message.what = what;
                    message.obj = buffer;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Statistic.param("Exception", ErrorStatistic.getMessage(e))
                            .monitor(getClass(), "transformDrawable", "Exception");
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Queues up to two worker tasks in order: first the guide icon under MSG_PREPARE_CROSS_INFO,
     * then the cross image under MSG_SHOW_CROSS. Because the worker is single and FIFO, the
     * PREPARE message reaches the handler first and the SHOW branch sees the matching
     * crossInfoString.
     */
    @Override
    public void onGuideIconUpdated(final Drawable drawable, NaviVectorCrossGuideInfo2 naviVectorCrossGuideInfo) {
        if (PatchProxy.isSupport(new Object[]{drawable, naviVectorCrossGuideInfo}, this, quickRedirect, false, "1527d3e87f2f09aaeadc37e6649481cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{drawable, naviVectorCrossGuideInfo}, this, quickRedirect, false, "1527d3e87f2f09aaeadc37e6649481cc");
            return;
        }
        // 显示路口放大图回调
        FlutterNaviLogger.reportShowCross();
        FlutterLogger.debug("[" + TAG + "] onShowCross");
        FlutterLogger.debug("[" + TAG + "] onShowCross mThreadExecutor: " + executor);
        // Assigned even when null; the SHOW branch then sends no naviCrossGuideInfo.
        crossGuideInfo = naviVectorCrossGuideInfo;
        if (naviVectorCrossGuideInfo != null) {
            transformDrawable(naviVectorCrossGuideInfo.getGuideIcon(),MSG_PREPARE_CROSS_INFO);
        }
        // A null drawable still leads to onShowCrossImage with a null image. It is routed through
        // the worker so that it stays behind the PREPARE task.
        if (null == drawable) {
            executor.execute(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c6a2f48a683353b6434d4c8940a059a0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c6a2f48a683353b6434d4c8940a059a0");
                        return;
                    }
                    try {
                        Message message = Message.obtain();
                        message.what = MSG_SHOW_CROSS;
                        message.obj = null;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        Statistic.param("Exception", ErrorStatistic.getMessage(e))
                                .monitor(getClass(), "onShowCross", "Exception");
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // A non-null drawable that is not a BitmapDrawable sends nothing and records nothing.
            if (drawable instanceof BitmapDrawable) {
                // The bitmap is taken on the calling thread; only compression runs on the worker.
                final Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                executor.execute(new Runnable() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3aa0ecd8fa6203ee24e45b64ecf97e95", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3aa0ecd8fa6203ee24e45b64ecf97e95");
                            return;
                        }
                        try {
                            byte[] buffer = bitmapToBytes(bmp);
                            Message message = Message.obtain();
                            message.what = MSG_SHOW_CROSS;
                            message.obj = buffer;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            Statistic.param("Exception", ErrorStatistic.getMessage(e))
                                    .monitor(getClass(), "onShowCross", "Exception");
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts MSG_HIDE_CROSS through the worker rather than straight to the handler, so it cannot
     * overtake a show-cross task still queued there.
     */
    @Override
    public void onNaviPaused() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5149a912c83f5d4767b97138c1c5c417", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5149a912c83f5d4767b97138c1c5c417");
            return;
        }
        // 结束放大图回调
        FlutterNaviLogger.reportHideCross();
        FlutterLogger.debug("[" + TAG + "] onHideCross");
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "16b03706c357eb2973c289913e06b347", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "16b03706c357eb2973c289913e06b347");
                    return;
                }
                try {
                    Message message = Message.obtain();
                    message.what = MSG_HIDE_CROSS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Statistic.param("Exception", ErrorStatistic.getMessage(e))
                            .monitor(getClass(), "onHideCross", "Exception");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only BitmapDrawable input is converted and sent as onShowLaneImage. Any other drawable,
     * including null, records a statistic and sends nothing.
     */
    @Override
    public void onGuideIconChanged(final Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, quickRedirect, false, "e0291638974162186c8154c005ba7459", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, quickRedirect, false, "e0291638974162186c8154c005ba7459");
            return;
        }
        // 显示车道回调
        FlutterLogger.debug("[" + TAG + "] onShowDriveWay");
        FlutterLogger.debug("[" + TAG + "] onShowDriveWay mThreadExecutor: " + executor);
        if (drawable instanceof BitmapDrawable) {
            final Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            executor.execute(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6629d2d13e8599233d5419c530907eb3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6629d2d13e8599233d5419c530907eb3");
                        return;
                    }
                    try {
                        // Logs the bitmap size before compression, so the log shows the dimensions
                        // even if compression then fails.
                        FlutterLogger.debug("[" + TAG + "] onShowLaneImage: "
                                + bmp.getWidth() + ", " + bmp.getHeight());
                        byte[] buffer = bitmapToBytes(bmp);
                        Message message = Message.obtain();
                        message.what = MSG_SHOW_LANE;
                        message.obj = buffer;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        Statistic.param("Exception", ErrorStatistic.getMessage(e))
                                .monitor(getClass(), "onShowDriveWay", "Exception");
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Statistic.param("drawable", "drawable is not BitmapDrawable")
                    .monitor(getClass(), "onShowDriveWay", "drawable");
        }

    }

    /**
     * Only logs; the content of naviMessage is not forwarded.
     */
    @Override
    public void onNaviMessage(@Nullable NaviMessage naviMessage) {
        if (PatchProxy.isSupport(new Object[]{naviMessage}, this, quickRedirect, false, "add0b1d305f52c3ddf3e885e081baa88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviMessage}, this, quickRedirect, false, "add0b1d305f52c3ddf3e885e081baa88");
            return;
        }
        FlutterLogger.debug("[" + TAG + "] onShowDriveWay laneInfo");
    }

    /**
     * Posts MSG_HIDE_LANE through the worker so that it stays ordered after any pending lane-image
     * task.
     */
    @Override
    public void onNaviResumed() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "19882f5d709525adfbde1616accd69d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "19882f5d709525adfbde1616accd69d4");
            return;
        }
        // 结束车道回调
        FlutterLogger.debug("[" + TAG + "] onHideDriveWay");
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1c115829718bfd7f37fd9580d7453b3e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1c115829718bfd7f37fd9580d7453b3e");
                    return;
                }
                try {
                    Message message = Message.obtain();
                    message.what = MSG_HIDE_LANE;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Statistic.param("Exception", ErrorStatistic.getMessage(e))
                            .monitor(getClass(), "onHideDriveWay", "Exception");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wraps the text and voice type in a RingtoneTextInfo and sends it as onTTS. If conversion
     * returns null, Flutter gets nothing and a statistic is recorded.
     */
    @Override
    public void onNaviUpdate(Tts tts) {
        if (PatchProxy.isSupport(new Object[]{tts}, this, quickRedirect, false, "f87685383d071d899746e1da4cdf7fd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tts}, this, quickRedirect, false, "f87685383d071d899746e1da4cdf7fd2");
            return;
        }
        FlutterLogger.debug("[" + TAG + "] onGetTTSText -> text: " + tts.getText());
        RingtoneTextInfo ti = new RingtoneTextInfo();
        ti.text = tts.getText();
        ti.ringType = tts.getVoiceType();
        JSONObject tJsonObject = NaviConvertUtils.broadcastToJson(ti);
        if (tJsonObject != null) {
            Map<String, Object> data = new HashMap<>(1);
            data.put("tts", tJsonObject.toString());
            channel.invokeMethod("naviCallBack#onTTS", data);
        } else {
            Statistic.param("naviTts", "tJsonObject is null,naviTts not callback")
                    .monitor(getClass(), "onGetTTS", "naviTts");
        }
    }

    /**
     * Reports a reroute start and sends onRerouteStart with the cause mapped by
     * NaviConvertUtils.mapRouteTypeCode.
     */
    @Override
    public void onTrafficUpdated(int cause) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cause)}, this, quickRedirect, false, "af65f19fd6a52b3534a6f611ead9fc00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cause)}, this, quickRedirect, false, "af65f19fd6a52b3534a6f611ead9fc00");
            return;
        }
        FlutterNaviLogger.reportReCalculateStart(cause);
        FlutterLogger.debug("[" + TAG + "] onReCalculateRouteStart -> cause: " + cause);
        Map<String, Object> data = new HashMap<>(1);
        data.put("reRouteType", NaviConvertUtils.mapRouteTypeCode(cause));
        channel.invokeMethod("naviCallBack#onRerouteStart", data);
    }


    /**
     * Sends every route that converts to JSON, then refreshes the route cache from the navigator
     * and hands the current route to MockNaviDelegate.stopRoute.
     */
    @Override
    public void onRouteSearched(int cause, int status, List<NaviRouteInfo> routeList) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cause), new Integer(status), routeList}, this, quickRedirect, false, "15b2402ce5e93fe15b8cf8ac3805db58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cause), new Integer(status), routeList}, this, quickRedirect, false, "15b2402ce5e93fe15b8cf8ac3805db58");
            return;
        }
        FlutterNaviLogger.reportReCalculateComplete(cause);
        FlutterLogger.debug("[" + TAG + "] onReCalculateRouteComplete -> cause: " + cause);
        Map<String, Object> data = new HashMap<>(2);
        // status 为 1 时返回 -1
        int rerouteType = -1;
        if (status != 1) {
            rerouteType = NaviConvertUtils.mapRouteTypeCode(cause);
        }

        //路径转json
        JSONArray routeJSONArray = new JSONArray();
        // Routes whose conversion returns null are skipped, so the array can be shorter than
        // routeList; an empty list sends "[]".
        for (int index = 0; index < routeList.size(); index++) {
            JSONObject tJsonObject = NaviConvertUtils.routeToJson(routeList.get(index));
            if (tJsonObject != null){
                routeJSONArray.put(tJsonObject);
            }
        }
        data.put("reSearchRouteSuccess", routeJSONArray.toString());
        data.put("reRouteType", rerouteType);

        // Flutter is called before the cache is refreshed, so this call carries only the new route
        // list and reroute type.
        channel.invokeMethod("naviCallBack#onRerouteEnd", data);
        // The cache refresh needs naviView. Without it, a statistic is recorded and the previous
        // cache stays.
        if (null != naviView) {
            NaviRouteInfo naviRouteInfo = naviView.getNavigator().getCurrentRoute();
            JSONObject json = NaviConvertUtils.routeToJson(naviRouteInfo);
            NaviConvertUtils.setCache(json);
            MockNaviDelegate.getInstance().stopRoute(naviRouteInfo);
        } else {
            Statistic.param("naviView", "naviView is null, con't update currentNaviRouteInfo")
                    .monitor(getClass(), "onReCalculateRouteComplete", "naviView");
        }
    }

    /**
     * Sends onRerouteError with the mapped cause and an error JSON. When errorToJson returns null,
     * a fallback object with errorCode -1 is built, so Flutter always receives a rerouteError
     * string.
     */
    @Override
    public void onRouteError(int cause, @NonNull NaviError error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cause), error}, this, quickRedirect, false, "ebcc2dfa00938109faacffe0d006e400", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cause), error}, this, quickRedirect, false, "ebcc2dfa00938109faacffe0d006e400");
            return;
        }
        FlutterNaviLogger.reportReCalculateError(cause, error);
        FlutterLogger.debug("[" + TAG + "] onReCalculateRouteError -> "
                + " errorCode: " + (error == null ? "" : error.code)
                + ", errorMsg: " + (error == null ? "" : error.message));
        Map<String, Object> data = new HashMap<>(2);
        data.put("reRouteType", NaviConvertUtils.mapRouteTypeCode(cause));
        JSONObject errorJSONObject = NaviConvertUtils.errorToJson(error);
        if (errorJSONObject == null) {
            errorJSONObject = new JSONObject();
            try {
                errorJSONObject.put("errorCode", -1);
                errorJSONObject.put("errorMessage", "create json error");
            } catch (JSONException e) {
                Statistic.param("Exception", ErrorStatistic.getMessage(e))
                        .monitor(getClass(), "onReCalculateRouteError", "Exception");
                e.printStackTrace();
            }
        }
        data.put("rerouteError", errorJSONObject.toString());
        channel.invokeMethod("naviCallBack#onRerouteError", data);
    }

    /**
     * Passes the integer unchanged to onUpdateParallelRoad under the key paralleRoadType.
     */
    @Override
    public void onSpeedChanged(int parallelRoadType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(parallelRoadType)}, this, quickRedirect, false, "600176c8a4b5a00c95cc8958d9c8b855", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(parallelRoadType)}, this, quickRedirect, false, "600176c8a4b5a00c95cc8958d9c8b855");
            return;
        }
        FlutterLogger.debug("[" + TAG + "] onNotifyParallelRoad -> parallelRoadType: "
                + parallelRoadType);
        Map<String, Object> data = new HashMap<>(1);
        data.put("paralleRoadType", parallelRoadType);
        channel.invokeMethod("naviCallBack#onUpdateParallelRoad", data);
    }

    @Override
    public void onLaneInfoChanged(int elevatedRoadType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(elevatedRoadType)}, this, quickRedirect, false, "4d68ef50a202d36031dba1ca5ead0b0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(elevatedRoadType)}, this, quickRedirect, false, "4d68ef50a202d36031dba1ca5ead0b0c");
            return;
        }
        // 互换类型 1 和 2
        switch (elevatedRoadType) {
            case 1:
                elevatedRoadType = 2;
                break;
            case 2:
                elevatedRoadType = 1;
                break;
            default:
                break;
        }
        FlutterLogger.debug("[" + TAG + "] onNotifyElevatedRoad -> elevatedRoadType: "
                + elevatedRoadType);
        Map<String, Object> data = new HashMap<>(1);
        data.put("elevatedRoadType", elevatedRoadType);
        channel.invokeMethod("naviCallBack#onSwitchElevatedRoad", data);
    }

    /**
     * Sends the location as JSON to onLocationChanged; a null conversion records a statistic
     * instead.
     */
    @Override
    public void onNaviAlert(@NonNull NaviMapLocation naviMapLocation) {
        if (PatchProxy.isSupport(new Object[]{naviMapLocation}, this, quickRedirect, false, "d0e3cfafaf66786a04d6d30d6e867afc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviMapLocation}, this, quickRedirect, false, "d0e3cfafaf66786a04d6d30d6e867afc");
            return;
        }
        FlutterLogger.debug("[" + TAG + "] onLocationChanged -> location: " + naviMapLocation);
        JSONObject tJsonObject = NaviConvertUtils.locationToJson(naviMapLocation);

        if (tJsonObject != null) {
            Map<String, Object> data = new HashMap<>(1);
            data.put("location", tJsonObject.toString());
            channel.invokeMethod("naviCallBack#onLocationChanged", data);
        } else {
            Statistic.param("callback", "tJsonObject is null,onLocationChanged callback is null")
                    .monitor(getClass(), "onLocationChanged", "callback");
        }
    }

    /**
     * Sends the numeric value of the GPS type as gpsSignalStrengthType.
     */
    @Override
    public void onGpsTypeChanged(GpsType gpsType) {
        if (PatchProxy.isSupport(new Object[]{gpsType}, this, quickRedirect, false, "ef2cfd755b5eed57245486c4c11ffb49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gpsType}, this, quickRedirect, false, "ef2cfd755b5eed57245486c4c11ffb49");
            return;
        }
        FlutterLogger.debug("[" + TAG + "] onGpsSignalChanged -> gpsType: " + gpsType);
        Map<String, Object> data = new HashMap<>(1);
        data.put("gpsSignalStrengthType", gpsType.getValue());
        channel.invokeMethod("naviCallBack#onGpsSignalChanged", data);
    }

    /**
     * Compresses to PNG, for which Android ignores the quality value of 100 because the format is
     * lossless. A null bitmap yields an empty array and any exception yields null, so callers must
     * handle both an empty result and a null one.
     */
    private byte[] bitmapToBytes(Bitmap bmp) {
        if (PatchProxy.isSupport(new Object[]{bmp}, this, quickRedirect, false, "44d7b6a41fd4a7a29e885d4607ddad69", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bmp}, this, quickRedirect, false, "44d7b6a41fd4a7a29e885d4607ddad69");
        }
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            if (bmp != null) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            } else {
                Statistic.param("bmp", "bmp is null")
                        .monitor(getClass(), "Bitmap2Bytes", "bmp");
            }
            return os.toByteArray();
        } catch (Exception e) {
            Statistic.param("Exception", ErrorStatistic.getMessage(e))
                    .monitor(getClass(), "Bitmap2Bytes", "Exception");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the snapshot as naviRouteUpdateInfo. When onNaviFinished or onRouteSearched has cached
     * a route, it is added as naviRouteInfo. If the snapshot fails to convert, nothing is sent and
     * a statistic is recorded.
     */
    private void updateRouteInfo() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e9a0fbdc8bd22be9a96bd9060b670b72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e9a0fbdc8bd22be9a96bd9060b670b72");
            return;
        }
        FlutterLogger.debug("[" + TAG + "] updateRouteInfo -> mInfoRouteUpdate" +
                ": " + (routeUpdateInfo == null ? null : routeUpdateInfo.toString()));
        JSONObject infoRouteUpdateJson = NaviConvertUtils.navGuidanceToJson(routeUpdateInfo);
        if (infoRouteUpdateJson != null) {
            Map<String, Object> data = new HashMap<>(2);
            data.put("naviRouteUpdateInfo", infoRouteUpdateJson.toString());
            JSONObject cache = NaviConvertUtils.getCache();
            if (cache != null) {
                data.put("naviRouteInfo", cache.toString());
            }
            channel.invokeMethod("naviCallBack#onRoadUpdate", data);
        } else {
            Statistic.param("callback", "tJsonObject is null,onRoadUpdate callback is null")
                    .monitor(getClass(), "updateRouteInfo", "callback");
        }
    }

}
