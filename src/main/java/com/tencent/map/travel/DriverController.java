/*
 * Gives a driver app one object for route searching, navigation control and on-map display, mostly
 * by forwarding calls to two objects held in fields: naviManager for the engine and naviOverlay
 * for the map layer. Engine events come back through innerCallback and are passed on to the
 * caller's TencentNaviCallback. Route searches run as AsyncTasks; when the engine reports going
 * off route, or a normal search returns no result, OffRouteSearchRunnable is posted on handlerUi
 * to search again after a growing delay. Overlay calls do nothing until createOverlay has run, and
 * destory nulls both objects.
 */
package com.tencent.map.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.map.travel.callback.DynamicChangedCallback;
import com.tencent.map.travel.callback.SearchOffRouteCallback;
import com.tencent.map.travel.callback.SearchRouteCallback;
import com.tencent.map.travel.callback.TencentNaviCallback;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.OffRouteListener;
import com.tencent.tencentmap.navisdk.navigation.Order;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TtsListener;
import com.tencent.tencentmap.navisdk.navigation.WayPoint;
import com.tencent.tencentmap.navisdk.navigation.a.dd;
import com.tencent.tencentmap.navisdk.navigation.a_2;
import com.tencent.tencentmap.navisdk.navigation.b_2;
import com.tencent.tencentmap.navisdk.navigation.c_2;
import com.tencent.tencentmap.navisdk.navigation.d_2;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;
import java.util.List;

/**
 * State is shared between UI-thread code (listeners, handler runnables, AsyncTask pre and post
 * steps) and the AsyncTask worker thread, which reads the search settings and points directly from
 * these fields.
 */
public class DriverController {

    /**
     * Kept only to pass into searchDriveRoute during normal route searches.
     */
    private Context mContex = null;

    /**
     * Created in the constructor and set to null by destory; the methods that check it then do
     * nothing or return a default.
     */
    private c_2 naviManager = null;

    /**
     * Null until createOverlay runs; while it is null, overlay queries return defaults such as 0,
     * false or null.
     */
    private d_2 naviOverlay = null;

    private TencentNaviCallback naviCallback = null;

    /**
     * Holds the search started by OffRouteSearchRunnable while it is running, whether it is an
     * off-route search or a normal retry; while non-null, the runnable starts no new one. Searches
     * started by calculateRoute are never stored here.
     */
    private RouteSearchTask searchOffRouteTask = null;

    private MapView mapView = null;

    /**
     * Set by setRoute and by auto-choosing the first result in onPostExecute, cleared by
     * clearRoute; getRemainPassPoint reads its way points.
     */
    private NaviRoute routeCurrrent = null;

    /**
     * Number of ACTION_MOVE events since the last ACTION_DOWN on the map surface.
     */
    private int iActionMoveCount = 0;

    /**
     * Compass mode saved when a drag or a compass click pauses assist compass mode; runSetNaviMode
     * turns assist mode back on only if this is true.
     */
    private boolean boCurrentCompassMode = false;

    /**
     * Delay in milliseconds after the last drag or compass click before assist compass mode is
     * restored.
     */
    private int defaultTouchMapTime = 5000;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the controller, so
     * that thread must have one, and every runnable posted here runs on it.
     */
    private Handler handlerUi = new Handler();

    /**
     * The controller's own copy, filled by setStartPosition; normal searches take their start
     * coordinate, direction, accuracy and speed from it and skip the search while it is null,
     * unless the vehicle is "bus".
     */
    private GpsLocation startGpsPt = null;
    /**
     * Last fix given to onLocationChanged, kept as the same object the caller passed.
     */
    private GpsLocation currentGpsPt = null;
    /**
     * calculateRoute refuses to start while this is null, unless the vehicle is "bus".
     */
    private LatLng destinationPt = null;
    /**
     * The caller's own list from setWayPoints; normal searches and normal retries pass it as is.
     */
    private List<LatLng> listPassWayPoints = null;

    /**
     * 当前导航点的前一个吸附点索引. 用于重新算路时, 将途经点中已经行驶过的点剔除掉.
     */
    private int iCurrentNaviPtIndex = -1;

    /**
     * Only the value "bus" changes behaviour: it lifts the need for a destination in
     * calculateRoute and for a start point in searchRoutes.
     */
    private String mVehicle = "";

    /**
     * A failed search is retried while currentRetryCount <= this value. With 27, one off-route
     * event can lead to 28 searches: the counter reaches 1 on the first, and the failure at 28
     * ends the retries.
     */
    private int defaultRetryConut = 27;

    /**
     * Applies to normal searches only; off-route results always have their first route chosen.
     */
    private boolean boAutoChooseRoute = true;

    /**
     * Read by offRouteListener; when false, off-route events start no search.
     */
    private boolean boOffRouteEnable = true;

    /**
     * Set by startNavDynamicUpdate and called by mDynamicRouteChangedCallback.
     */
    DynamicChangedCallback mDynamicCallback;

    /**
     * Raised by OffRouteSearchRunnable before each search. It is reset by a non-null result, by
     * each new off-route event and when normal retries run out.
     */
    private int currentRetryCount = 0;

    /**
     * A zero-length array used only as a monitor around searchOffRouteTask and the retry runnable.
     */
    private byte[] lockSearching = new byte[0];

    /**
     * Checked by every RouteSearchTask through shouldStop; set by stopCalcuteRouteTask and cleared
     * by resetCancelTaskFlag, which calculateRoute calls.
     */
    private boolean boCancelTask = false;

    // 是否使用多路线算路
    private boolean boMultpleRoutes = true;

    // 避开高速
    private boolean boAvoidHighway = false;
    // 避开收费
    private boolean boAvoidToll = false;
    // 时间最少，距离最短
    private boolean boShortTimeOrShortDist = true;

    /**
     * True from the onPreExecute of an off-route search until its onPostExecute.
     */
    private boolean isOffRouting = false;

    /**
     * Told when off-route searches begin and end, when they return an empty list, and when their
     * retries run out.
     */
    private SearchOffRouteCallback searchOffRouteCallback = null;
    /**
     * Told when normal searches begin and end.
     */
    private SearchRouteCallback searchRouteCallbck = null;

    /**
     * Receives the first route whenever a result is auto-chosen.
     */
    private AutoChooseRouteCallback autoChooseRouteCallback = null;

    /**
     * The last retry runnable posted, kept so it can be removed from handlerUi before a new one is
     * posted or when searches are stopped.
     */
    private OffRouteSearchRunnable runOffRouteSearchRoute;

    /**
     * Set from outside and consumed when a search fails: a code in 20000–29999 ends the retries,
     * and any other non-zero code makes the next retry gap long and random. Both paths reset it to
     * 0.
     */
    private int mServiceErrorCode;

    /**
     * Field initializers, including offRouteListener, run before this body, so the listener is
     * non-null when registered. Because of it, off-route events can start searches before any
     * callback is set. innerCallback is not registered until setNaviCallback.
     */
    public DriverController(Context context) {
        this.mContex = context;
        naviManager = new c_2(context);
        naviManager.a(offRouteListener);
    }

    /**
     * Adapter from the engine's callback type to TencentNaviCallback, registered by
     * setNaviCallback. Each method forwards only while naviCallback is set, so events that arrive
     * earlier, or after destory, are dropped.
     */
    private b_2 innerCallback = new b_2() {
        @Override
        public void a() {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onArriveDestination();
            }
        }

        @Override
        public int a(com.tencent.map.ama.navigation.data.a_2 vb) {
            // A null broadcast is dropped; otherwise its a field is passed as the voice text, and
            // 0 is returned in every case.
            if (DriverController.this.naviCallback != null && vb != null) {
                DriverController.this.naviCallback.onVoiceBroadcast(vb.a);
            }
            return 0;
        }

        @Override
        public void a(String currentRoadName, AttachedPoint cc, EventPoint np) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onUpdateMapView(currentRoadName, cc, np);
            }
            // Only valid attachments update the index, so across invalid fixes iCurrentNaviPtIndex
            // keeps the last valid value for getRemainPassPoint.
            if (cc != null && cc.isValidAttach) {
                iCurrentNaviPtIndex = cc.prePointIndex;
            }
        }

        @Override
        public void a(String currentRoadName, int leftDis) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onSetDistanceTotalLeft(leftDis);
            }
        }

        @Override
        public void a(boolean isGpsFix) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onGpsStatusChanged(isGpsFix);
            }
        }

        @Override
        public void a(String currentRoadName, String nextRoadName) {
            // A null next road name is not forwarded.
            if (DriverController.this.naviCallback != null && nextRoadName != null) {
                DriverController.this.naviCallback.onSetNextRoadName(nextRoadName);
            }
        }

        @Override
        public void a(ServicePoint sp) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onShowServiceInfo(sp);
            }
        }

        @Override
        public void a(String currentRoadName, Drawable image) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onShowCameraEnlargement(currentRoadName, image);
            }
        }

        @Override
        public void a(String currentRoadName) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onUpdateDrivingRoadName(currentRoadName);
            }
        }

        @Override
        public void a(String currentRoadName, LaneInfo laneInfo) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onShowLanePicture(currentRoadName, laneInfo);
            }
        }

        @Override
        public void a(String currentRoadName, ArrayList<ElectronicEye> camera) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onShowCamera(currentRoadName, camera);
            }
        }

        @Override
        public void a(ArrayList<Integer> trafficRoute, ArrayList<LatLng> trafficIndex) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onUpdateTraffc(trafficRoute, trafficIndex);
            }
        }

        @Override
        public void b() {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onHideCamera();
            }
        }

        @Override
        public void b(String currentRoadName, int travelleft) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onSetTimeTotalLeft(travelleft);
            }
        }

        @Override
        public void b(boolean isGpsOn) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onGpsSwitched(isGpsOn);
            }
        }

        @Override
        public void b(String currentRoadName, Drawable image) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onShowCrossingEnlargement(currentRoadName, image);
            }
        }

        @Override
        public void c() {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onHideCameraEnlargement();
            }
        }

        @Override
        public void c(String currentRoadName, int leftDis) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onSetDistanceToNextEvent(leftDis);
            }
        }

        @Override
        public void c(boolean isRecomputeFinished) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onRecomputeRouteFinished(isRecomputeFinished);
            }
        }

        @Override
        public void d() {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onHideCrossingEnlargement();
            }
        }

        @Override
        public void d(String currentRoadName, int nextIsType) {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onTurnDirection(nextIsType);
            }
        }

        @Override
        public void e() {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onHideLanePicture();
            }
        }

        @Override
        public void f() {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onRecomputeRouteStarted();
            }
        }

        @Override
        public void g() {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onTurnCompleted();
            }
        }

        @Override
        public void h() {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onTurnStart();
            }
        }

        @Override
        public void i() {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onOffRoute();
            }
        }

        @Override
        public void j() {
            if (DriverController.this.naviCallback != null) {
                DriverController.this.naviCallback.onHideServiceInfo();
            }
        }

    };

    /**
     * Installed on the map's SurfaceView by setMapView; a drag pauses assist compass mode and
     * schedules its return.
     */
    private View.OnTouchListener mapToucher = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A fresh ACTION_DOWN starts a new count, so moves from an earlier gesture do not add
            // up.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                iActionMoveCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                iActionMoveCount++;
            }

            // The third and later moves trigger the pause, so taps and one or two jitter moves do
            // not. Each later move pushes the restore back, so it runs 5000 ms after the last
            // move.
            if (iActionMoveCount > 2 && hasOverlay()) {
                // Read before assist mode is turned off, so the value saved is the state before
                // the pause.
                boCurrentCompassMode = getCompassMode();

                setAsistCompassMode(false);

                handlerUi.removeCallbacks(runSetNaviMode);
                handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
            }
            // Returning false leaves the event to the map, which still pans and zooms.
            return false;
        }

    };

    private Runnable runSetNaviMode = new Runnable() {

        @Override
        public void run() {

            // The overlay may have been replaced or dropped during the delay, so it is checked
            // again; assist mode comes back only if compass mode was on when saved.
            if (hasOverlay() && boCurrentCompassMode) {
                setAsistCompassMode(true);

            }
        }
    };

    /**
     * A compass click pauses assist compass mode in the same way as a drag, with the same 5000 ms
     * restore.
     */
    private TencentMap.OnCompassClickedListener onCompassClickedListener = new TencentMap.OnCompassClickedListener() {

        @Override
        public void onCompassClicked() {
            if (hasOverlay()) {
                boCurrentCompassMode = getCompassMode();

                setAsistCompassMode(false);

                handlerUi.removeCallbacks(runSetNaviMode);
                handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
            }
        }
    };

    /**
     * Registered on naviManager in the constructor.
     */
    private OffRouteListener offRouteListener = new OffRouteListener() {

        @Override
        public void onOffRoute() {
            if (boOffRouteEnable) {
                // Each off-route event restarts the retry count, so both the retry limit and the
                // gap tiers begin again from the first step.
                currentRetryCount = 0;

                // Only one runnable stays queued. A search already running is not cancelled; while
                // searchOffRouteTask is non-null, the new runnable starts nothing.
                if (runOffRouteSearchRoute != null) {
                    handlerUi.removeCallbacks(runOffRouteSearchRoute);
                }
                runOffRouteSearchRoute = new OffRouteSearchRunnable(true);
                // post rather than postDelayed, so the first off-route search starts on the next
                // handler turn with no gap.
                handlerUi.post(runOffRouteSearchRoute);
            }
        }

    };

    /**
     * Returns false when there is no overlay.
     */
    public boolean isOutScreen(LatLng ptCar) {
        boolean bOut = false;
        if (hasOverlay()) {
            bOut = naviOverlay.a(ptCar);
        }
        return bOut;

    }

    public boolean hasOverlay() {
        boolean bHas = true;
        if (naviOverlay == null) {
            bHas = false;
        }

        return bHas;
    }

    public void restoreCarMarkerBitmap() {
        if (hasOverlay()) {
            naviOverlay.b();
        }

    }

    public void replaceCarMarkerBitmap(BitmapDescriptor bitmapDes) {
        if (hasOverlay()) {
            naviOverlay.b(bitmapDes);
        }

    }

    /**
     * Returns 0 when there is no overlay.
     */
    public float getDeltaZoomLevelCurTarget(List<LatLng> caculatePoints) {
        float deltaZoomlevel = 0;
        if (hasOverlay()) {
            deltaZoomlevel = naviOverlay.d(caculatePoints);
        }

        return deltaZoomlevel;
    }

    public int getNaviBarHight() {
        int height = 0;
        if (hasOverlay()) {
            height = naviOverlay.a();
        }
        return height;
    }

    public void setNaviBarHigh(int height, int width) {
        if (hasOverlay()) {
            naviOverlay.a(height, width);
        }

    }

    public void setAutoChooseRouteCallback(AutoChooseRouteCallback autoChooseRouteCallback) {
        this.autoChooseRouteCallback = autoChooseRouteCallback;
    }

    public void setSearchOffRouteCallback(SearchOffRouteCallback searchOffRouteCallback) {
        this.searchOffRouteCallback = searchOffRouteCallback;
    }

    public void setSearchRouteCallbck(SearchRouteCallback searchRouteCallbck2) {
        this.searchRouteCallbck = searchRouteCallbck2;
    }

    public boolean isOffRouting() {
        return isOffRouting;
    }

    /**
     * Returns whether a search was started; the result arrives later in onPostExecute.
     */
    public synchronized boolean calculateRoute() {
        boolean searchRoute = false;

        if (mVehicle.equals("bus") || destinationPt != null) {
            searchRoute = true;
            // Clears a cancel left over from an earlier stopCalcuteRouteTask; otherwise the new
            // task would stop at once in searchRoutes.
            resetCancelTaskFlag();
            // This task is not stored in searchOffRouteTask, so stopOffRouteTask cannot mark it
            // cancelled and it can run alongside an off-route search; only boCancelTask stops it.
            RouteSearchTask taskSearchRoute = new RouteSearchTask();
            taskSearchRoute.setOffRouteMode(false);
            taskSearchRoute.setPassWayPoints(listPassWayPoints);
            // AsyncTask.execute must be called on the main thread, so calculateRoute must be too.
            taskSearchRoute.execute();
        }
        return searchRoute;

    }

    public void clearRoute() {
        // Dropping the local route as well makes getRemainPassPoint return null until a new route
        // is set.
        routeCurrrent = null;
        if (naviManager != null) {
            naviManager.b();
        }
    }

    public void startUpdateTraffic() {
        if (naviManager != null) {
            naviManager.n();
        }
    }

    public void stopUpdateTraffic() {
        if (naviManager != null) {
            naviManager.o();
        }
    }

    public void startNavi() {
        // Marks any running retry or off-route search cancelled and removes the queued runnable
        // before navigation starts.
        stopOffRouteTask();
        // 启动自车导航
        if (naviManager != null) {
            naviManager.g();
            if (naviOverlay != null) {
                naviOverlay.e();
            }

        }
    }

    /**
     * The previous overlay goes through the same m() call that destory makes before it is
     * replaced. The new one is linked to naviManager, so naviManager must exist, which holds until
     * destory.
     */
    public void createOverlay() {
        if (naviOverlay != null) {
            naviOverlay.m();
        }
        naviOverlay = new d_2();
        naviOverlay.a(naviManager);
    }

    public void setMapView(MapView view) {
        // 回收原MapView上的对象
        if (mapView != null) {

            // Holds the first SurfaceView child found; the loop stops at it.
            View topMostSurfaceView = null;
            int subViewCount = mapView.getChildCount();

            for (int i = 0; i < subViewCount; i++) {
                View child = mapView.getChildAt(i);

                if (child != null) {
                    if (child instanceof SurfaceView) {
                        topMostSurfaceView = child;
                        break;
                    }
                }
            }

            if (topMostSurfaceView != null) {
                topMostSurfaceView.setOnTouchListener(null);
            }
        }

        // Detached from the old map so compass clicks there no longer pause assist mode.
        if (mapView != null && mapView.getMap() != null) {
            mapView.getMap().setOnCompassClickedListener(null);
        }

        // The outgoing view is given to the overlay before its reference is dropped.
        if (mapView != null && hasOverlay()) {
            updateOverlayView(mapView);
            mapView = null;
        }

        mapView = view;

        // 设置新MapView上的对象
        if (mapView != null) {

            View topMostSurfaceView = null;
            int subViewCount = mapView.getChildCount();
            for (int i = 0; i < subViewCount; i++) {
                View child = mapView.getChildAt(i);
                if (child != null) {
                    if (child instanceof SurfaceView) {
                        topMostSurfaceView = child;
                        break;
                    }
                }
            }

            // The compass listener is attached only when a SurfaceView child was found.
            if (topMostSurfaceView != null) {
                topMostSurfaceView.setOnTouchListener(mapToucher);
                mapView.getMap().setOnCompassClickedListener(onCompassClickedListener);
            }
        }
    }

    public Marker getCarMarker() {
        Marker carMarker = null;
        if (hasOverlay()) {
            carMarker = naviOverlay.d();
        }
        return carMarker;
    }

    public void showDefaultPosition(TencentMap ghostMap, LatLng latLng, float low) {
        if (hasOverlay()) {
            naviOverlay.a(ghostMap, latLng, low);
        }

    }

    /**
     * Driver搜索驾车路线
     * 
     * @param start 起点坐标
     * @param destination 终点坐标
     */
    public a_2 searchDriveRoute(Context context, LatLng start, LatLng destination,
            float direction, boolean isAvoidHighWay, boolean isAvoidCharge,
            boolean bTimeFactor, boolean bMultipleRoutes, List<LatLng> passPoiList,
            int accuracy, float speed, String vehicle) throws Exception {
        // Returns null without a manager; exceptions from the engine reach the caller, and
        // searchRoutes catches them.
        if (naviManager != null) {
            return naviManager.a(context, start, destination, direction, isAvoidHighWay,
                    isAvoidCharge, bTimeFactor,
                    bMultipleRoutes, passPoiList, accuracy, speed,
                    vehicle);
        } else {
            return null;
        }
    }

    /**
     * Driver搜索动态路线
     */
    public a_2 searchDynamicRoute() {
        if (naviManager != null) {
            return naviManager.d();
        } else {
            return null;
        }
    }

    /**
     * Driver搜索偏航路线
     */
    public a_2 searchOffRoute() {
        if (naviManager != null) {
            return naviManager.c();
        } else {
            return null;
        }
    }

    public void destory() {
        // Runs first so the listeners come off the map while mapView is still set.
        setMapView(null);
        // Navigation, simulation and dynamic updates are stopped while naviManager still exists;
        // the overlay and manager are released after them.
        stopNavi();
        stopSimulateNavi();
        stopNavDynamicUpdate();
        clearRoute();
        if (naviOverlay != null) {
            naviOverlay.m();
        }
        if (naviManager != null) {
            naviManager.t();
        }
        // With these fields null, the guarded methods do nothing; callbacks are dropped so late
        // engine or task events reach no caller.
        mapView = null;
        naviManager = null;
        naviOverlay = null;
        naviCallback = null;
        mDynamicCallback = null;
        searchOffRouteCallback = null;
        autoChooseRouteCallback = null;
        searchRouteCallbck = null;
    }

    public void changeNavRoute(dd routeData) {
        if (naviManager != null) {
            naviManager.a(routeData);
        }
    }

    public void setUpdateTrafficInterval(int miniSec) {
        if (naviManager != null) {
            naviManager.a(miniSec);
        }

    }

    public void zoomToNaviRoute() {
        if (naviOverlay != null) {
            naviOverlay.j();
        }
    }

    public void zoomToLeftRoute(List<LatLng> leftPoints) {
        if (naviOverlay != null) {
            naviOverlay.a(leftPoints);
        }

    }

    public void setCarAnimateDuration(int miniSec) {
        if (naviOverlay != null) {
            naviOverlay.b(miniSec);
        }
    }

    public void setCarAnimateEnable(boolean Enable) {
        if (naviOverlay != null) {
            naviOverlay.a(Enable);
        }
    }

    public void moveToCarPosition(List<LatLng> latlngs) {
        if (naviOverlay != null) {
            naviOverlay.b(latlngs);
        }
    }

    public void addToMap(TencentMap map, boolean zooMovedLevel) {
        if (naviOverlay != null) {
            naviOverlay.a(map, zooMovedLevel);
        }
    }

    public void removeFromMap() {
        if (naviOverlay != null) {
            naviOverlay.h();
        }
    }

    public void removeLineFromMap() {
        if (naviOverlay != null) {
            naviOverlay.i();
        }
    }

    public void set3D(boolean is3D) {
        if (naviOverlay != null) {
            naviOverlay.k(is3D);
        }
    }

    public void setCompassMode(boolean enable) {
        if (naviOverlay != null) {
            naviOverlay.d(enable);
        }
    }

    public boolean getCompassMode() {
        boolean isCompassEnable = false;
        if (naviOverlay != null) {
            isCompassEnable = naviOverlay.g();
        }

        return isCompassEnable;
    }

    public void setAsistCompassMode(boolean enable) {
        if (naviOverlay != null) {
            naviOverlay.e(enable);
        }
    }

    public void updateOverlayView(MapView map) {
        if (naviOverlay != null) {
            naviOverlay.a(map);
        }
    }

    public void setShowNaviBar(boolean isShow) {
        if (naviOverlay != null) {
            naviOverlay.c(isShow);
        }
    }

    public void updateDefaultPosition(LatLng defaultPosition, float carDirection) {
        if (naviOverlay != null) {
            naviOverlay.a(defaultPosition, carDirection);
        }
    }

    public void setMarkerOvelayVisible(boolean visible) {
        if (naviOverlay != null) {
            naviOverlay.b(visible);
        }
    }

    public void setIsEraseLine(boolean EraseLine) {
        if (naviOverlay != null) {
            naviOverlay.l(EraseLine);
        }
    }

    public void setUseDefaultRes(boolean bUseDefault) {
        if (naviOverlay != null) {
            naviOverlay.j(bUseDefault);
        }
    }

    public void setCarMarkerBitmap(BitmapDescriptor bitmapDes) {
        if (naviOverlay != null) {
            naviOverlay.a(bitmapDes);
        }
    }

    /**
     * Returns true when there is no overlay.
     */
    public boolean isNavigationLineNull() {
        boolean bNuLL = true;

        if (naviOverlay != null) {
            bNuLL = naviOverlay.l();
        }
        return bNuLL;
    }

    public void setNavigationLineWidth(int width) {
        // A width of 0 or less is ignored.
        if (naviOverlay != null && width > 0) {
            naviOverlay.d(width);
        }
    }

    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (naviOverlay != null) {
            naviOverlay.a(left, top, right, bottom);
        }
    }

    public void stopSimulateNavi() {
        // Paired with simulateNavi; the overlay call is made only while naviManager exists.
        if (naviManager != null) {
            naviManager.e();
            if (naviOverlay != null) {
                naviOverlay.f();
            }
        }
    }

    public void simulateNavi() {
        // Cancels any running or queued off-route search before simulation starts.
        stopOffRouteTask();
        if (naviManager != null) {
            naviManager.f();

            if (naviOverlay != null) {
                naviOverlay.e();
            }
        }
    }

    public void stopNavi() {
        // Cancels any running or queued off-route search along with stopping navigation.
        stopOffRouteTask();
        if (naviManager != null) {
            naviManager.h();
            if (naviOverlay != null) {
                naviOverlay.f();
            }
        }
    }

    /**
     * Returns 0 without a manager, as do getCurrentRouteId and getNaviDestinationId.
     */
    public long getRemainTime() {
        long remainTime = 0;
        if (naviManager != null) {
            remainTime = naviManager.q();
        }
        return remainTime;
    }

    public long getCurrentRouteId() {
        long currentId = 0;
        if (naviManager != null) {
            currentId = naviManager.i();
        }
        return currentId;
    }

    public long getNaviDestinationId() {
        long destinationId = 0;
        if (naviManager != null) {
            destinationId = naviManager.l();
        }
        return destinationId;
    }

    public String getVersion() {
        String version = "";
        if (naviManager != null) {
            version = naviManager.j();
        }
        return version;
    }

    public void setTtsListener(TtsListener ttsListener) {
        if (naviManager != null) {
            naviManager.a(ttsListener);
        }
    }

    public void setKeDaXunFei(boolean enable) {
        if (naviManager != null) {
            naviManager.a(enable);
        }
    }

    public void setRouteDownloader(RouteDataDownloader downloader) {
        if (naviManager != null) {
            naviManager.a(downloader);
        }

    }

    /**
     * innerCallback is registered on every call, even with a null callback; it then drops events
     * until a callback is set.
     */
    public void setNaviCallback(TencentNaviCallback callback) {
        naviCallback = callback;

        if (naviManager != null) {
            naviManager.b(innerCallback);
        }
    }

    public void setCrossingEnlargePictureEnable(boolean enable) {
        if (naviManager != null) {
            naviManager.b(enable);
        }
    }

    public void setElectriEyesPictureEnable(boolean enable) {
        if (naviManager != null) {
            naviManager.c(enable);
        }
    }

    public void arriveDestination() {
        if (naviManager != null) {
            naviManager.m();
        }
    }

    public void startNavDynamicUpdate(DynamicChangedCallback callback) {
        // The dynamic-route adapter is registered here; mDynamicRouteChangedCallback passes each
        // new route to this callback.
        mDynamicCallback = callback;
        naviManager.a(mDynamicRouteChangedCallback);
    }

    public void stopNavDynamicUpdate() {
        if (naviManager != null) {
            naviManager.u();
        }
    }

    public void setOnLocationChangedListener(TencentLocationChangedListener listener) {
        if (naviManager != null) {
            naviManager.a(listener);
        }

    }

    /**
     * The fix goes to the engine first and is then kept as currentGpsPt.
     */
    public void onLocationChanged(GpsLocation gpsLocation, int matchStatus, String from) {
        if (naviManager != null) {
            naviManager.a(gpsLocation, matchStatus, from);
        }

        currentGpsPt = gpsLocation;
    }

    public void onStatusUpdate(String statusName, int matchStatus, String desc) {
        if (naviManager != null) {
            naviManager.a(statusName, matchStatus, desc);
        }
    }

    public void setBusUserPoints(List<LatLng> points) {
        if (naviManager != null) {
            naviManager.a(points);
        }
    }

    public void setOrder(Order od) {
        if (naviManager != null) {
            naviManager.a(od);
        }
    }

    public NaviRoute parseRouteData(byte[] dbData) {
        NaviRoute routeParse = null;
        if (naviManager != null) {
            routeParse = naviManager.a(dbData);
        }

        return routeParse;

    }

    /**
     * Also kept locally, so getRemainPassPoint can trim way points against this route.
     */
    public void setRoute(NaviRoute drivingNavRoute, boolean hasSearchedOut) {
        routeCurrrent = drivingNavRoute;
        if (naviManager != null) {
            naviManager.a(routeCurrrent, hasSearchedOut);
        }
    }

    public void setStartPosition(GpsLocation startPoint) {
        // A null start point is ignored and the previous one kept. Fields are copied one by one
        // into the controller's own object, so later changes to the caller's object do not affect
        // searches.
        if (startPoint != null) {
            if (startGpsPt == null) {
                startGpsPt = new GpsLocation();
            }
            startGpsPt.latitude = startPoint.latitude;
            startGpsPt.longitude = startPoint.longitude;
            startGpsPt.accuracy = startPoint.accuracy;
            startGpsPt.direction = startPoint.direction;
            startGpsPt.time = startPoint.time;
            startGpsPt.velocity = startPoint.velocity;
        }
    }

    /**
     * A null destination keeps the previous one; a non-null one is copied into a new LatLng before
     * naviManager is notified.
     */
    public void setDestinationPosition(LatLng destinationPoint) {
        if (destinationPoint != null) {
            destinationPt = new LatLng(destinationPoint.latitude, destinationPoint.longitude);
            if (naviManager != null) {
                naviManager.k();
            }
        }
    }

    /**
     * Stores the caller's list itself, so later edits to it are seen by later searches; null means
     * no way points.
     */
    public void setWayPoints(List<LatLng> passPoiList) {
        listPassWayPoints = passPoiList;
    }

    public void setVehicle(String strVehicle) {
        mVehicle = strVehicle;
    }

    public void resetCancelTaskFlag() {
        boCancelTask = false;
    }

    /**
     * The cancel flag stays set until resetCancelTaskFlag or calculateRoute clears it. Until then
     * every task, including those from calculateRoute, returns no routes and its result is
     * discarded in onPostExecute.
     */
    public void stopCalcuteRouteTask() {
        stopOffRouteTask();
        boCancelTask = true;
    }

    /**
     * 多路线开关
     * 
     * @param enable true:开启多路线<br>
     *            false:单路线
     */
    public void setMultipleRoutes(boolean enable) {
        boMultpleRoutes = enable;
    }

    /**
     * 算路失败后重新规划的次数
     * 
     * @param retryCount
     */
    public void setRetryCount(int retryCount) {
        // Compared as currentRetryCount <= retryCount; 0 still lets a search that fails at count 0
        // retry once, and a negative value stops retries after the first failure.
        defaultRetryConut = retryCount;
    }

    /**
     * 算路完成后是否自动选用第一条路线; 偏航重算时总是自动选用. 选用的路线可以通过AutoChooseRouteCallback获取
     * 
     * @param bAuto true:自动选用路线<br>
     *            false:普通算路时不自动选用
     */
    public void setAutoChooseNaviRoute(boolean bAuto) {
        boAutoChooseRoute = bAuto;
    }

    /**
     * 偏航时是否自动重新算路
     * 
     * @param bEnable true:开启偏航重新算路<br>
     *            false:关闭偏航重新算路
     */
    public void setOffRouteEnable(boolean bEnable) {
        boOffRouteEnable = bEnable;
    }

    /**
     * A code of 25000 ends the current retries on the next failure; a code of 40001 makes the next
     * retry gap random in 45–120 seconds instead of the tier value.
     */
    public void setServiceErrorCode(int code) {
        mServiceErrorCode = code;
    }

    public LatLng getCarPosition() {
        LatLng pos = null;
        if (hasOverlay()) {
            pos = naviOverlay.c();
        }

        return pos;
    }

    public NaviRoute getCurrentRoute() {
        return routeCurrrent;
    }

    /**
     * Returns true when there is no manager.
     */
    public boolean notifyResearchRouteFail() {
        if (naviManager != null) {
            return naviManager.r();
        } else {
            return true;
        }
    }

    public void reSendRouteTraffic() {
        if (naviManager != null) {
            naviManager.p();
        }
    }

    public void setDriverPhoneNumber(String driverPhoneNumber) {
        if (naviManager != null) {
            naviManager.a(driverPhoneNumber);
        }
    }

    private void stopOffRouteTask() {
        // Runs under the same lock as OffRouteSearchRunnable.run and onPostExecute, so a runnable
        // cannot start a task between the cancel and the clear.
        synchronized (lockSearching) {
            if (searchOffRouteTask != null) {
                // Only the flag is set; the background search still runs, and onPostExecute then
                // discards its result.
                searchOffRouteTask.markCancelled();
                // Clearing the field lets the next runnable start a new task at once.
                searchOffRouteTask = null;
            }

            if (handlerUi != null && runOffRouteSearchRoute != null) {
                handlerUi.removeCallbacks(runOffRouteSearchRoute);
            }
        }

    }

    /**
     * Registered by startNavDynamicUpdate; it forwards each new route only while mDynamicCallback
     * is set.
     */
    private c_2.b_2 mDynamicRouteChangedCallback = new c_2.b_2() {

        @Override
        public void a(NaviRoute naviRoute) {
            if (mDynamicCallback != null) {
                mDynamicCallback.onDynamicRouteChanged(naviRoute);
            }

        }
    };

    /**
     * Posted by offRouteListener with off-route mode, and by onPostExecute to retry in the mode of
     * the failed search.
     */
    private class OffRouteSearchRunnable implements Runnable {

        private boolean offRouteMode = false;

        public OffRouteSearchRunnable(boolean bOffRoute) {
            offRouteMode = bOffRoute;
        }

        @Override
        public void run() {

            synchronized (lockSearching) {
                // Only one such task runs at a time; while one is running, run returns without
                // searching and without raising the counter.
                if (searchOffRouteTask == null) {
                    // Counted before the search, so the first attempt after an off-route event is
                    // 1, and the gap for the next attempt comes from this value.
                    currentRetryCount += 1;

                    searchOffRouteTask = new RouteSearchTask();

                    if (offRouteMode) {
                        if (listPassWayPoints != null) {
                            List<LatLng> listRemainPassPts = getRemainPassPoint();

                            if (listRemainPassPts != null && listRemainPassPts.size() > 0) {
                                searchOffRouteTask.setPassWayPoints(listRemainPassPts);
                            }
                        }

                        searchOffRouteTask.setOffRouteMode(true);
                    } else {
                        // Normal-mode retries reuse the full way-point list, as calculateRoute
                        // does.
                        searchOffRouteTask.setPassWayPoints(listPassWayPoints);
                        searchOffRouteTask.setOffRouteMode(false);
                    }

                    searchOffRouteTask.execute();
                }
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread;
     * each instance can be executed only once, so every search builds a new task.
     */
    class RouteSearchTask extends AsyncTask<Void, Void, ArrayList<NaviRoute>> {

        /**
         * Both creators set the mode explicitly before execute.
         */
        private boolean offRouteMode = true;

        private String errorMessage = "";

        /**
         * Reset at the start of each search and taken from the search outcome; null is replaced by
         * a new RouteSearchError when the result is reported.
         */
        private RouteSearchError searchError = null;

        /**
         * This task's own cancel flag, set by markCancelled; shouldStop also checks the
         * controller-wide boCancelTask.
         */
        private boolean cancelled = false;

        private List<LatLng> passWayPoints = null;

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {

            // isOffRouting is raised on the main thread before the background search begins.
            if (offRouteMode) {

                isOffRouting = true;

                if (searchOffRouteCallback != null) {

                    searchOffRouteCallback.onBeginToSearch();

                }
            } else {

                if (searchRouteCallbck != null) {
                    searchRouteCallbck.onBeginToSearch();
                }
            }

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ArrayList<NaviRoute> result) {

            super.onPostExecute(result);

            // A cancelled task discards its result, so no route is chosen and no callback fires.
            // searchOffRouteTask is still cleared, if it holds this task, so that a later
            // OffRouteSearchRunnable can start a new search.
            if (shouldStop()) {

                // isOffRouting is cleared here as well, so cancelling an off-route search does not
                // leave it stuck true.
                isOffRouting = false;

                synchronized (lockSearching) {
                    if (searchOffRouteTask == RouteSearchTask.this) {
                        searchOffRouteTask = null;
                    }
                }
                return;
            }

            // Off-route results always have their first route chosen; normal ones only when
            // boAutoChooseRoute is set. A null or empty list chooses nothing.
            if (boAutoChooseRoute || offRouteMode) {
                if (result != null) {
                    int routeCount = result.size();
                    if (routeCount > 0) {
                        routeCurrrent = result.get(0);

                        if (autoChooseRouteCallback != null) {
                            // Exceptions from the callback are swallowed, so the task is still
                            // cleared and the finish callbacks and retries below still run.
                            try {
                                autoChooseRouteCallback.onGetNaviRoute(offRouteMode, result.get(0));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            // Cleared only if it holds this task, so a calculateRoute task finishing never clears
            // a running off-route task.
            synchronized (lockSearching) {
                if (searchOffRouteTask == RouteSearchTask.this) {
                    searchOffRouteTask = null;
                }
            }
            if (!offRouteMode) {
                if (searchRouteCallbck != null) {
                    searchRouteCallbck.onFinishToSearch(result,
                            searchError == null ? new RouteSearchError() : searchError);
                }

                // Any non-null list, even an empty one, counts as success and ends the retries;
                // only null leads to a retry.
                if (result != null) {
                    currentRetryCount = 0;
                } else {
                    // With the default limit of 27 and a count of 5, the search is retried; with a
                    // count of 28, retries stop.
                    boolean bContinueReSearch = (currentRetryCount <= defaultRetryConut);

                    // A code in 20000–29999 ends retries at once and is consumed, so it affects
                    // only this failure.
                    if (mServiceErrorCode >= 20000 && mServiceErrorCode < 30000) {
                        mServiceErrorCode = 0;
                        bContinueReSearch = false;
                    }

                    if (!bContinueReSearch) {
                        currentRetryCount = 0;
                        if (searchRouteCallbck != null) {
                            searchRouteCallbck
                                    .onFinishToSearch(null,
                                            searchError == null ? new RouteSearchError()
                                                    : searchError);
                        }

                    } else {
                        // The cancel flags are checked again before a retry is scheduled; when
                        // set, the engine is told the research failed.
                        if (shouldStop()) {

                            notifyResearchRouteFail();
                        } else {

                            if (runOffRouteSearchRoute != null) {
                                handlerUi.removeCallbacks(runOffRouteSearchRoute);
                            }
                            // Retries in normal mode with the full way points; after the third
                            // attempt fails, the delay is getRetryGapTime(3) = 10000 ms.
                            runOffRouteSearchRoute = new OffRouteSearchRunnable(false);
                            handlerUi.postDelayed(runOffRouteSearchRoute,
                                    getRetryGapTime(currentRetryCount));
                        }
                    }
                }
            } else {

                // Cleared before the callbacks, so they already see isOffRouting as false.
                isOffRouting = false;

                if (searchOffRouteCallback != null) {
                    searchOffRouteCallback.onFinishToSearch(result,
                            searchError == null ? new RouteSearchError() : searchError);

                    // A non-null but empty list means the search ran and found no route; the
                    // caller is told through onNavigationFence as well.
                    if (result != null && result.size() == 0) {
                        searchOffRouteCallback.onNavigationFence();
                    }

                }

                // For an empty list, the same engine call as stopNavDynamicUpdate is made and a
                // fixed prompt is spoken through textToSpeech.
                if (result != null && result.size() == 0) {
                    if (naviManager != null) {
                        naviManager.u();
                    }
                    com.tencent.map.ama.navigation.data.a_2 vBc = new com.tencent.map.ama.navigation.data.a_2();
                    vBc.a = "请驶入规划路线";
                    textToSpeech(vBc);
                }

                if (result != null) {
                    // A non-null result ends this off-route retry series.
                    currentRetryCount = 0;
                } else {
                    boolean bContinueReSearch = (currentRetryCount <= defaultRetryConut);

                    if (mServiceErrorCode >= 20000 && mServiceErrorCode < 30000) {
                        mServiceErrorCode = 0;
                        bContinueReSearch = false;
                    }

                    // When retries run out, the counter is left as is; the next off-route event
                    // resets it.
                    if (!bContinueReSearch) {
                        if (searchOffRouteCallback != null) {
                            searchOffRouteCallback.onOffRouteRetryFail();
                        }
                        notifyResearchRouteFail();
                    } else {
                        if (shouldStop()) {
                            notifyResearchRouteFail();
                        } else {

                            if (runOffRouteSearchRoute != null) {
                                handlerUi.removeCallbacks(runOffRouteSearchRoute);
                            }
                            // Retries stay in off-route mode, with the delay taken from the
                            // current count.
                            runOffRouteSearchRoute = new OffRouteSearchRunnable(true);
                            handlerUi.postDelayed(runOffRouteSearchRoute,
                                    getRetryGapTime(currentRetryCount));
                        }
                    }
                }
            }

        }

        /**
         * Only sets the flag; AsyncTask.cancel is not called, so the search finishes and
         * onPostExecute drops the result.
         */
        public void markCancelled() {
            cancelled = true;
        }

        public void setPassWayPoints(List<LatLng> wayPoints) {
            passWayPoints = wayPoints;
        }

        /**
         * Called before execute by both creators, so the mode is fixed before the background step
         * reads it.
         */
        public synchronized void setOffRouteMode(boolean bOffRoute) {
            offRouteMode = bOffRoute;
        }

        /**
         * Runs on the worker thread and reads the controller's settings and points without taking
         * lockSearching. A null return means failure and leads to a retry in onPostExecute.
         */
        protected ArrayList<NaviRoute> searchRoutes(Void... arg0) {
            ArrayList<NaviRoute> routes = null;

            // A cancelled task returns null at once, and onPostExecute then discards it.
            if (shouldStop()) {
                return routes;
            }

            // Cleared so a previous search's error is not reported if this one fails by exception.
            searchError = null;

            LatLng startCoord = null;
            float startDir = 0.0F;
            int startTm = 0;
            float startSpeed = 0.0F;

            if (offRouteMode) {
                if (currentGpsPt != null) {
                    startDir = currentGpsPt.direction;
                    startCoord = new LatLng(currentGpsPt.latitude, currentGpsPt.longitude);
                    startTm = (int) currentGpsPt.accuracy;
                    startSpeed = currentGpsPt.velocity;
                }
            } else {

                // Normal searches start from the copy made by setStartPosition; when it is null,
                // the start values stay null and zero.
                if (startGpsPt != null) {
                    startDir = startGpsPt.direction;
                    startCoord = new LatLng(startGpsPt.latitude, startGpsPt.longitude);
                    // Accuracy is cut to an int, so 12.7 becomes 12.
                    startTm = (int) startGpsPt.accuracy;
                    startSpeed = startGpsPt.velocity;

                }
            }

            // Off-route searches are made through searchOffRoute, which takes no arguments.
            if (offRouteMode) {
                if (naviManager != null) {
                    try {
                        a_2 outcome = searchOffRoute();
                        routes = outcome.a;
                        errorMessage = outcome.b;
                        searchError = outcome.c;
                    } catch (Exception e) {
                        errorMessage = e.getMessage();
                        e.printStackTrace();
                    }
                }

            } else {
                // execute() with no arguments passes an empty array, so this check passes for the
                // calls in this class.
                if (arg0 != null) {
                    // Without a start point, and unless the vehicle is "bus", no search is made
                    // and routes stays null, which counts as a failure and is retried.
                    if (mVehicle.equals("bus") || startGpsPt != null) {
                        // In this branch offRouteMode is false, so this is simply boMultpleRoutes.
                        boolean bSearchRoute = offRouteMode ? false : boMultpleRoutes;

                        try {
                            a_2 outcome = searchDriveRoute(mContex, startCoord,
                                    destinationPt, startDir, boAvoidHighway, boAvoidToll,
                                    boShortTimeOrShortDist, bSearchRoute, passWayPoints, startTm,
                                    startSpeed, mVehicle);
                            routes = outcome.a;
                            errorMessage = outcome.b;
                            searchError = outcome.c;
                        } catch (Exception e) {
                            // On an exception routes stays null, so the failure goes through the
                            // same retry path as an empty search.
                            errorMessage = e.getMessage();
                            e.printStackTrace();
                        }
                    }
                }
            }
            return routes;
        }

        /**
         * True when either the controller-wide cancel flag or this task's own flag is set.
         */
        private boolean shouldStop() {
            return boCancelTask || cancelled;
        }

        @Override
        protected ArrayList<NaviRoute> doInBackground(Void... params) {

            return searchRoutes(params);
        }

    }

    /**
     * Keeps the current route's way points whose index is at or past iCurrentNaviPtIndex. Example:
     * indexes 10, 40, 90 with a current index of 45 keep only 90. Returns null without a route,
     * way points or a valid index, and an empty list when none remain.
     */
    private List<LatLng> getRemainPassPoint() {
        List<LatLng> ptRemainPass = null;
        if (listPassWayPoints != null && iCurrentNaviPtIndex >= 0 && routeCurrrent != null) {
            List<WayPoint> listService = routeCurrrent.getWayPoints();

            if (listService != null) {
                int iSucc = listService.size();
                if (iSucc > 0) {
                    ptRemainPass = new ArrayList<LatLng>();

                    for (int i = 0; i < iSucc; i++) {
                        WayPoint sp = listService.get(i);

                        if (sp != null && sp.index >= iCurrentNaviPtIndex) {
                            ptRemainPass.add(new LatLng(sp.point.latitude, sp.point.longitude));
                        }
                    }
                }
            }
        }

        return ptRemainPass;
    }

    /**
     * Delay in milliseconds before the next retry, chosen from the attempt count unless a service
     * error code is pending.
     */
    private int getRetryGapTime(int compositeTime) {
        int retryTime = 0;
        // A pending non-zero code is consumed and replaced by a random delay.
        if (mServiceErrorCode != 0) {
            mServiceErrorCode = 0;
            // Math.random is in [0, 1), so the delay lies from 45000 up to just under 120000 ms.
            retryTime = (int) (45000 + 75000 * Math.random());
        } else {
            // Count 1 waits 5 s, 2–6 wait 10 s, 7–11 wait 15 s, 12–16 wait 30 s, 17–21 wait 60 s,
            // 22–26 wait 120 s, and 27 or more wait 300 s. For example, a count of 8 gives 15000
            // ms.
            if (compositeTime < 2) {
                retryTime = 5000;
            } else if (compositeTime < 7) {
                retryTime = 10000;
            } else if (compositeTime < 12) {
                retryTime = 15000;
            } else if (compositeTime < 17) {
                retryTime = 30000;
            } else if (compositeTime < 22) {
                retryTime = 60000;
            } else if (compositeTime < 27) {
                retryTime = 120000;
            } else {
                retryTime = 300000;
            }
        }
        return retryTime;
    }

    /**
     * Also used by onPostExecute to speak a prompt when an off-route search returns an empty list.
     */
    public void textToSpeech(com.tencent.map.ama.navigation.data.a_2 voiceBroadcast) {
        if (naviManager != null) {
            naviManager.a(voiceBroadcast);
        }

    }

    /**
     * Called from onPostExecute whenever a first route is auto-chosen; bDynamic receives the
     * task's off-route mode, true for off-route searches.
     */
    public interface AutoChooseRouteCallback {
        public void onGetNaviRoute(boolean bDynamic, NaviRoute route);
    }

}
