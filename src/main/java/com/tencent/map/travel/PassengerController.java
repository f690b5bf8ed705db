/*
 * Wraps one NaviManager, created in the constructor, and an optional NaviOverlay, built by
 * createOverlay, and forwards almost every public call to one of them. Once destory has cleared
 * the references, those calls do nothing or return a fallback. The manager reports events through
 * innerCallback; only arrival at the destination and attached-point updates act on them, and
 * attached-point updates are passed on to an AttachRouteCallback. setMapView hooks a touch
 * listener and a compass-click listener onto a MapView. A drag or a compass click turns off assist
 * compass mode, and a Handler turns it back on five seconds after the last such event.
 * boIsNavigation records whether navigation was started through this class.
 */
package com.tencent.map.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.map.ama.navigation.data.VoiceBroadcast;
import com.tencent.map.travel.callback.AttachRouteCallback;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.IMapElement;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.GlobalNavConfig;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.NaviListener;
import com.tencent.tencentmap.navisdk.navigation.NaviManager;
import com.tencent.tencentmap.navisdk.navigation.NaviOverlay;
import com.tencent.tencentmap.navisdk.navigation.Order;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.RouteSearchOutcome;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TtsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 向导控制
 */
public class PassengerController {
    /**
     * Created in the constructor and set to null only by destory; every manager-backed method
     * checks it, so after destory those calls do nothing.
     */
    private NaviManager naviManager = null;
    /**
     * Stays null until createOverlay runs, so every overlay call before then is skipped or returns
     * its fallback value.
     */
    private NaviOverlay naviOverlay = null;
    /**
     * The MapView whose SurfaceView child currently carries mapToucher; it is replaced only
     * through setMapView.
     */
    private MapView mapView = null;
    /**
     * Number of ACTION_MOVE events since the last ACTION_DOWN; it is read and written only by
     * mapToucher on the touch thread.
     */
    private int iActionMoveCount = 0;
    /**
     * Compass mode captured when a drag or compass click turns assist mode off; runSetNaviMode
     * reads it to decide whether to turn assist mode back on.
     */
    private boolean boCurrentCompassMode = false;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds this
     * controller; building it on a thread without a looper throws.
     */
    private Handler handlerUi = new Handler();
    /**
     * Delay in milliseconds passed to postDelayed, so assist compass mode comes back 5 seconds
     * after the last qualifying touch or compass click.
     */
    private int defaultTouchMapTime = 5000;
    /**
     * Proportion used for both axes of the map screen center on arrival; 0.5 puts the center in
     * the middle of the view.
     */
    final float fDefaultRate = 0.5f;

    /**
     * startNavi() and simulateNavi() set this to true even when naviManager is null. stopNavi(),
     * stopSimulateNavi() and arrival at the destination clear it.
     */
    private boolean boIsNavigation = false;
    /**
     * Receives attached-point updates; while it is null those updates are dropped. It is cleared
     * by destory.
     */
    private AttachRouteCallback mAttachRouteCallback = null;

    /**
     * 导航管理器回调
     */
    private NaviListener innerCallback = new NaviListener() {

        // Most listener methods below have empty bodies, so the manager's route, GPS, reroute,
        // text, lane and traffic events are received but ignored here.
        @Override
        public void onRouteUpdated() {

        }

        @Override
        public void onGpsSignalRecovered() {

        }

        @Override
        public void onGpsSignalWeak() {

        }

        @Override
        public void onRecalculateRouteFailure() {

        }

        @Override
        public void onRecalculateRouteSuccess() {

        }

        @Override
        public void onRecalculateRouteStart() {

        }

        @Override
        public void onOffRoute() {

        }

        @Override
        public void onNaviStop() {

        }

        @Override
        public void onNaviStart() {

        }

        @Override
        public void onRemoteStateChanged(boolean isremote) {

        }

        @Override
        public int onVoiceBroadcast(VoiceBroadcast voice) {

            // Returns 0 for every broadcast without doing anything with the voice data.
            return 0;
        }

        @Override
        public void onAutoRerouteStart(boolean isautorerouteStart) {

        }

        @Override
        public void onArriveDestination() {
            // Puts the screen center back to the middle unless the global navigation map mode
            // equals 2; this step is skipped when no map view, or no map, is hooked.
            if (mapView != null && mapView.getMap() != null) {
                if (GlobalNavConfig.curNaviMapMODE != 2)
                    mapView.getMap().setMapScreenCenterProportion(fDefaultRate, fDefaultRate);
            }

            // The flag is cleared before the manager is told, so isNavigation already reads false
            // during the calls that follow.
            boIsNavigation = false;
            // Calls back into the manager through the public method, then removes the drawn route
            // line from the overlay.
            arriveDestination();
            removeLineFromMap();
        }

        @Override
        public void onIconDrawableUpdate(String name, Drawable drawable) {

        }

        @Override
        public void onIconResourceUpdate(String name, int resId) {

        }

        @Override
        public void onNextNaviButtonResource(String name, int resId) {

        }

        @Override
        public void onAttachedPointUpdate(String key, AttachedPoint attachpoint, EventPoint eventPoint) {
            // Updates without a point, or arriving while no callback is registered, are dropped.
            if (attachpoint == null || mAttachRouteCallback == null) {
                return;
            }

            int nAzimuth = attachpoint.direction;
            // Prefers the point snapped to the route and falls back to the raw location when no
            // snapped point is given.
            LatLng ptAttach = attachpoint.attached != null ? attachpoint.attached : attachpoint.location;
            boolean boValidAttach = attachpoint.isValidAttach;

            // Passes on the heading, the chosen point and whether the snap is valid, in that
            // order.
            mAttachRouteCallback.onUpdateAttachPoint(nAzimuth, ptAttach, boValidAttach);
        }

        @Override
        public void onSegmentsUpdate(ArrayList<Integer> arraylist, ArrayList<LatLng> arraylist1) {

        }

        @Override
        public void onElectronicEyesUpdate(String key, ArrayList<ElectronicEye> arraylist) {

        }

        @Override
        public void onTextUpdate(String key, String textTv) {

        }

        @Override
        public void onLaneInfoUpdate(String key, LaneInfo laneInfo) {

        }

        @Override
        public void onServicePointUpdate(ServicePoint pServicePoint) {

        }

        @Override
        public void onNextNaviButtonDrawable(String key, Drawable nextNavBtnDrb) {

        }

        @Override
        public void onRemainDistanceUpdate(String remainDist, int remainTime) {

        }

        @Override
        public void onArriveTimeUpdate(String arriveTime, int remainTime) {

        }

        @Override
        public void onConnectionChanged(boolean isConnected) {

        }

        @Override
        public void onMessage(String message) {

        }
    };

    private View.OnTouchListener mapToucher = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A new gesture resets the count; each move adds one, and other actions such as
            // ACTION_UP leave it as it is.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                iActionMoveCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                iActionMoveCount++;
            }

            // This fires from the third move onward and then on every later event until the next
            // ACTION_DOWN. For example, DOWN, MOVE, MOVE and MOVE gives a count of 3 and triggers
            // it.
            if (iActionMoveCount > 2) {
                if (hasOverlay()) {
                    // Compass mode is read again on every qualifying event, before assist mode is
                    // switched off.
                    boCurrentCompassMode = getCompassMode();
                    setAsistCompassMode(false);

                    // Removing before posting keeps at most one pending restore, so the 5-second
                    // delay counts from the last qualifying event rather than the first.
                    handlerUi.removeCallbacks(runSetNaviMode);
                    handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
                }
            }

            // Returning false leaves the event unconsumed, so the map still handles the pan
            // itself.
            return false;
        }
    };

    /**
     * The listener is registered at once, so manager events reach innerCallback from construction
     * on.
     */
    public PassengerController(Context context) {
        naviManager = new NaviManager(context);
        naviManager.setNaviListener(innerCallback);
    }

    /**
     * @param map
     * @param boIsShowInfoWin
     */
    public void addToMap(TencentMap map, boolean boIsShowInfoWin) {
        // Does nothing until createOverlay has built an overlay.
        if (naviOverlay != null) {
            naviOverlay.addToMap(map, boIsShowInfoWin);
        }
    }

    /**
     * Also called from onArriveDestination once the manager reports arrival.
     */
    public void arriveDestination() {
        if (naviManager != null) {
            naviManager.arriveDestination();
        }
    }

    public void changeNaviDestinationId() {
        if (naviManager != null) {
            naviManager.changeNaviDestinationId();
        }
    }

    public void clearRoute() {
        if (naviManager != null)
            naviManager.clearRoute();
    }

    public void createOverlay() {
        // Any previous overlay is destroyed first, so only the new one stays attached to the
        // manager.
        if (naviOverlay != null)
            naviOverlay.destroy();
        naviOverlay = new NaviOverlay();
        naviOverlay.attachNaviManager(naviManager);
    }

    public void destory() {
        // The map view is detached first, while the overlay still exists, so the touch and compass
        // listeners are removed and the overlay sees the outgoing view before it is destroyed.
        setMapView(null);
        if (naviOverlay != null)
            naviOverlay.destroy();

        if (naviManager != null)
            naviManager.destroy();

        // After these assignments every delegating method becomes a no-op or returns its fallback
        // value.
        this.mapView = null;
        this.naviManager = null;
        this.naviOverlay = null;
        this.mAttachRouteCallback = null;
    }

    public Marker getCarMarker() {
        return naviOverlay != null ? naviOverlay.getCarMarker() : null;
    }

    public LatLng getCarPosition() {
        return naviOverlay != null ? naviOverlay.getCarPosition() : null;
    }

    public boolean getCompassMode() {
        // Returns false when there is no overlay, which the touch and compass handlers store as
        // the mode to restore.
        return naviOverlay != null ? naviOverlay.getCompassMode() : false;
    }

    /**
     * 获取当前路线id
     * 
     * @return
     */
    public long getCurrentRouteId() {
        // Returns 0 when the manager has been destroyed.
        return naviManager != null ? naviManager.getCurrentRouteId() : 0;
    }

    /**
     * 仅仅计算指定点之间的聚焦
     * 
     * @param ptsZoom
     * @return
     */
    public float getDeltaZoomLevelCurTarget(List<LatLng> ptsZoom) {
        // Passes null as the element list, so only the given points are used.
        return naviOverlay != null ? naviOverlay.getDeltaZoomLevelCurTarget(ptsZoom, null) : 0.0f;
    }

    /**
     * 计算指定点的聚焦或者指定点之间的聚焦
     * 
     * @param ptsZoom
     * @param elementlst
     * @return
     */
    public float getDeltaZoomLevelCurTarget(List<LatLng> ptsZoom, List<IMapElement> elementlst) {
        return naviOverlay != null ? naviOverlay.getDeltaZoomLevelCurTarget(ptsZoom, elementlst) : 0.0f;
    }

    /**
     * 
     * @return 获取导航条当前高度
     */
    public int getNaviBarHight() {
        return naviOverlay != null ? naviOverlay.getNaviBarHeight() : 0;
    }

    /**
     * 获取导航目标点标识
     * 
     * @return
     */
    public long getNaviDestinationId() {
        return naviManager != null ? naviManager.getNaviDestinationId() : 0;
    }

    /**
     * 获取剩余总时间
     * 
     * @return
     */
    public long getRemainTime() {
        return naviManager != null ? naviManager.getRemainTime() : 0;
    }

    /**
     * 获取当前依赖导航内部版本
     * 
     * @return
     */
    public String getVersion() {
        return naviManager != null ? naviManager.getVersion() : "";
    }

    /**
     * 是否已创建图层
     * 
     * @return
     */
    public boolean hasOverlay() {
        // The touch, compass and restore handlers check this, so they do nothing before
        // createOverlay or after destory.
        return naviOverlay != null ? true : false;
    }

    /**
     * 箭头气泡是否在屏幕外
     * 
     * @return
     */
    public boolean isBubbleOutScreen() {
        return naviOverlay != null ? naviOverlay.isBubbleOutScreen() : false;
    }

    /**
     * 
     * @return 当前是否开启了导航
     */
    public boolean isNavigation() {
        // Set only by startNavi, simulateNavi, stopNavi, stopSimulateNavi and arrival; the
        // manager's onNaviStop callback does not change it.
        return boIsNavigation;
    }

    /**
     * 
     * @return 当前导航线路点是否为空;true为空，false非空
     */
    public boolean isNavigationLineNull() {
        // Without an overlay this reports true, the same as an empty line.
        return naviOverlay != null ? naviOverlay.isNavigationLineNull() : true;
    }

    /**
     * 经纬度是否在屏外
     * 
     * @param ptt
     * @return
     */
    public boolean isOutScreen(LatLng ptt) {
        return naviOverlay != null ? naviOverlay.isOutScreen(ptt) : false;

    }

    /**
     * 变焦中心点
     * 
     * @param ptts
     */
    public void moveToCarPosition(List<LatLng> ptts) {
        if (naviOverlay != null)
            naviOverlay.moveToCarPosition(ptts);
    }

    /**
     * 通知重新请求路线失败
     * 
     * @return
     */
    public boolean notifyResearchRouteFail() {
        // Returns true when there is no manager.
        return naviManager != null ? naviManager.notifyResearchRouteFail() : true;
    }

    /**
     * 更新定位点
     */
    public void onLocationChanged(GpsLocation pGpsLocation, int iTotalDrivingRoute, String currentRoadName) {
        if (naviManager != null) {
            naviManager.onLocationChanged(pGpsLocation, iTotalDrivingRoute, currentRoadName);
        }

    }

    /**
     * 暴露服务器返回状态
     * 
     * @param stateId 状态标识
     * @param stateValue 状态值
     * @param stateExValue 扩展对象
     */
    public void onStatusUpdate(String stateId, int stateValue, String stateExValue) {
        if (naviManager != null) {
            naviManager.onStatusUpdate(stateId, stateValue, stateExValue);
        }

    }

    /**
     * 解析路线数据
     * 
     * @param pPassengerRoute
     * @return
     */
    public NaviRoute parseRouteData(PassengerRoute pPassengerRoute) {
        // Returns null when there is no manager, so callers must check the result before passing
        // it to setRoute.
        return naviManager != null ? naviManager.parseRouteData(pPassengerRoute) : null;
    }

    /**
     * 重新发送实时路况
     */
    public void reSendRouteTraffic() {
        if (naviManager != null)
            naviManager.reSendRouteTraffic();
    }

    /**
     * 从地图上移除图层
     */
    public void removeFromMap() {
        if (naviOverlay != null)
            naviOverlay.removeFromMap();
    }

    /**
     * 清除地图中的导航线路
     */
    public void removeLineFromMap() {
        if (naviOverlay != null)
            naviOverlay.removeLineFromMap();
    }

    /**
     * 更变车标样式
     * 
     * @param markerBitmap 车标图样
     */
    public void replaceCarMarkerBitmap(BitmapDescriptor markerBitmap) {
        if (naviOverlay != null)
            naviOverlay.replaceCarMarkerBitmap(markerBitmap);
    }

    /**
     * 恢复车标图样
     */
    public void restoreCarMarkerBitmap() {
        if (naviOverlay != null)
            naviOverlay.restoreCarMarkerBitmap();
    }

    /**
     * 驾车路线查询
     * 
     * @param context
     * @param startPoint
     * @param endPoint
     * @param sps 途经点
     * @return
     * @throws Exception
     */
    public RouteSearchOutcome searchDriveRoute(Context context, LatLng startPoint, LatLng endPoint, float accuracy,
            boolean avoidHighway, boolean avoidTolls, boolean avoidTraffic, boolean avoidCharge, List<LatLng> sps,
            int roadType, float driveMode, String extDriveMode) throws Exception {
        // Returns null without a manager; any exception thrown by the manager's search reaches the
        // caller unchanged.
        return naviManager != null ? naviManager.searchDriveRoute(context, startPoint, endPoint, accuracy,
                avoidHighway, avoidTolls, avoidTraffic, avoidCharge, sps, roadType, driveMode, extDriveMode) : null;
    }

    public RouteSearchOutcome searchOffRoute() {
        return naviManager != null ? naviManager.searchOffRoute() : null;
    }

    public void set3D(boolean flag) {
        if (naviOverlay != null)
            naviOverlay.set3D(flag);
    }

    /**
     * 模式矫正模式参数更改。
     * 
     * @param flag 为是否开启模式矫正模式
     */
    public void setAsistCompassMode(boolean flag) {
        // The touch and compass handlers call this with false, and runSetNaviMode calls it with
        // true.
        if (naviOverlay != null)
            naviOverlay.setAssistCompassMode(flag);
    }

    public void setAttachRouteCallback(AttachRouteCallback pCallback) {
        // Can be swapped at any time; passing null stops forwarding from onAttachedPointUpdate.
        mAttachRouteCallback = pCallback;
    }

    /**
     * 设置公交用户点
     * 
     * @param latLngs
     */
    public void setBusUserPoints(List<LatLng> latLngs) {
        if (naviManager != null)
            naviManager.setBusUserPoints(latLngs);
    }

    public void setCarAnimateDuration(int interval) {
        if (naviOverlay != null)
            naviOverlay.setCarAnimateDuration(interval);
    }

    public void setCarAnimateEnable(boolean isEnable) {
        if (naviOverlay != null)
            naviOverlay.setCarAnimateEnable(isEnable);
    }

    /**
     * 设置车标图样
     * 
     * @param markerBitmap
     */
    public void setCarMarkerBitmap(BitmapDescriptor markerBitmap) {
        if (naviOverlay != null)
            naviOverlay.setCarMarkerBitmap(markerBitmap);
    }

    /**
     * 指南针锁定模式；true为指南针模式，false依车头方向为模式
     * 
     * @param flag
     */
    public void setCompassMode(boolean flag) {
        if (naviOverlay != null)
            naviOverlay.setCompassMode(flag);
    }

    /**
     * 是否下发路口放大图
     * 
     */
    public void setCrossingEnlargePictureEnable(boolean isEnable) {
        if (naviManager != null)
            naviManager.setCrossingEnlargePictureEnable(isEnable);
    }

    /**
     * 设置司机电话号码
     * 
     * @param number
     */
    public void setDriverPhoneNumber(String number) {
        if (naviManager != null)
            naviManager.setDriverPhoneNumber(number);
    }

    /**
     * 是否下发电子眼放大图
     * 
     */
    public void setElectriEyesPictureEnable(boolean isEnable) {
        if (naviManager != null)
            naviManager.setElectriEyesPictureEnable(isEnable);
    }

    /**
     * 是否需要清除图层上的导航线路
     * 
     * @param flag
     */
    public void setIsEraseLine(boolean flag) {
        if (naviOverlay != null) {
            naviOverlay.setEraseLine(flag);
        }
    }

    /**
     * 设置语音合成方式
     * 
     * @param isChooseEngine 是否使用科大讯飞语音
     */
    public void setKeDaXunFei(boolean isChooseEngine) {
        if (naviManager != null)
            naviManager.setKeDaXunFei(isChooseEngine);
    }

    /**
     * 将触摸监听从旧地图的SurfaceView移到新地图的SurfaceView上
     * 
     * @param naviView
     */
    public void setMapView(MapView naviView) {
        // Unhooking the outgoing view: the loop stops at the first child that is a SurfaceView. A
        // null child keeps the type at -1, because a 1 would already have broken out of the loop.
        if (mapView != null) {
            int iCount = mapView.getChildCount();
            View viewLayer = null;
            int iLayerType = -1;

            for (int i = 0; i < iCount; i++) {
                View viewTemp = mapView.getChildAt(i);

                if (viewTemp != null) {
                    if (viewTemp instanceof SurfaceView) {
                        iLayerType = 1;
                    } else {
                        iLayerType = -1;
                    }
                }

                if (iLayerType == 1) {
                    viewLayer = viewTemp;
                    break;
                }
            }

            if (viewLayer != null) {
                // Only the touch listener on that SurfaceView is cleared; other children are left
                // alone.
                viewLayer.setOnTouchListener(null);
            }
        }

        if (mapView != null && mapView.getMap() != null) {
            mapView.getMap().setOnCompassClickedListener(null);
        }

        // When an overlay exists, it is handed the outgoing view before the field is replaced.
        if (mapView != null && hasOverlay()) {
            updateOverlayView(mapView);
            mapView = null;
        }

        // Passing null only unhooks, which is how destory uses this method.
        mapView = naviView;

        // Hooking the new view uses the same first-SurfaceView search as the unhook step above.
        if (mapView != null) {
            int iCount = mapView.getChildCount();
            View viewLayer = null;

            int iLayerType = -1;
            for (int i = 0; i < iCount; i++) {
                View viewTemp = mapView.getChildAt(i);

                if (viewTemp != null) {
                    if (viewTemp instanceof SurfaceView) {
                        iLayerType = 1;
                    } else {
                        iLayerType = -1;
                    }
                }

                if (iLayerType == 1) {
                    viewLayer = viewTemp;
                    break;
                }
            }

            // Both listeners are attached only when a SurfaceView child was found; otherwise
            // neither touch nor compass clicks suspend assist mode.
            if (viewLayer != null) {
                viewLayer.setOnTouchListener(mapToucher);
                mapView.getMap().setOnCompassClickedListener(onCompassClickedListener);
            }
        }
    }

    public void setMarkerOvelayVisible(boolean needShow) {
        if (naviOverlay != null) {
            naviOverlay.setMarkerOverlayVisible(needShow);
        }
    }

    public void setNaviBarHigh(int w, int h) {
        if (naviOverlay != null)
            naviOverlay.setNaviBarHeight(w, h);
    }

    public void setNavigationLineMargin(int l, int r, int t, int b) {
        if (naviOverlay != null)
            naviOverlay.setNavigationLineMargin(l, r, t, b);
    }

    /**
     * 设置自定义线宽
     * 
     * @param iLineWidth
     */
    public void setNavigationLineWidth(int iLineWidth) {
        // Widths of zero or less are ignored, leaving the overlay's current width.
        if (naviOverlay != null && iLineWidth > 0) {
            naviOverlay.setNavigationLineWidth(iLineWidth);
        }
    }

    public void setOnLocationChangedListener(TencentLocationChangedListener trackingLocationChangedListener) {
        if (naviManager != null) {
            naviManager.setOnLocationChangedListener(trackingLocationChangedListener);
        }
    }

    /**
     * 设置订单
     * 
     * @param order
     */
    public void setOrder(Order order) {
        if (naviManager != null) {
            naviManager.setOrder(order);
        }
    }

    /**
     * 设置用户token
     * 
     * @param strPassengerToken
     */
    public void setPassengerToken(String strPassengerToken) {
        if (naviManager != null) {
            naviManager.setPassengerToken(strPassengerToken);
        }
    }

    /**
     * 设置新的路线
     * 
     * @param naviRoute
     * @param boIsNeedClearOldRoute
     */
    public void setRoute(NaviRoute naviRoute, boolean boIsNeedClearOldRoute) {
        if (naviManager != null) {
            naviManager.setRoute(naviRoute, boIsNeedClearOldRoute);
        }
    }

    /**
     * 设置路线数据下载器
     * 
     * @param tXRouteDownloader
     */
    public void setRouteDownloader(RouteDataDownloader tXRouteDownloader) {
        if (naviManager != null) {
            naviManager.setRouteDownloader(tXRouteDownloader);
        }
    }

    public void setShowNaviBar(boolean isShow) {
        if (naviOverlay != null)
            naviOverlay.setShowNaviBar(isShow);
    }

    /**
     * 设置路况下载
     * 
     * @param downloader
     */
    public void setTrafficDownloader(PassengerTrafficDownloader downloader) {
        if (naviManager != null) {
            naviManager.setTrafficDownloader(downloader);
        }
    }

    /**
     * 设置语音合成回调,自定义语音合成
     * 
     * @param ttsListener
     */
    public void setTtsListener(TtsListener ttsListener) {
        if (naviManager != null) {
            naviManager.setTtsListener(ttsListener);
        }
    }

    /**
     * 更新路况间隔
     */
    public void setUpdateTrafficInterval(int second) {
        if (naviManager != null) {
            naviManager.setUpdateTrafficInterval(second);
        }
    }

    /**
     * 设置是否使用默认的车标图样
     * 
     * @param isUseDefaultRes false，使用用户图样；true，使用默认图样
     */
    public void setUseDefaultRes(boolean isUseDefaultRes) {
        if (naviOverlay != null)
            naviOverlay.setUseDefaultRes(isUseDefaultRes);
    }

    public void showDefaultPosition(TencentMap map, LatLng carPosition, float accuracy) {
        if (naviOverlay != null)
            naviOverlay.showDefaultPosition(map, carPosition, accuracy);
    }

    /**
     * 开启模拟导航的定位
     */
    public void simulateNavi() {
        if (naviManager != null) {
            // The overlay display starts only when a manager exists and an overlay has been built.
            naviManager.simulateNavi();

            if (naviOverlay != null)
                naviOverlay.startNaviDisplay();

        }

        // The flag is set even when the manager call was skipped.
        boIsNavigation = true;
    }

    /**
     * 开启导航的定位
     */
    public void startNavi() {
        if (naviManager != null) {
            naviManager.startNavi();

            if (naviOverlay != null)
                naviOverlay.startNaviDisplay();

        }

        boIsNavigation = true;
    }

    /**
     * 开始更新路况
     */
    public void startUpdateTraffic() {
        if (naviManager != null)
            naviManager.startUpdateTraffic();
    }

    /**
     * 关闭导航，停止定位
     */
    public void stopNavi() {
        if (naviManager != null) {
            // The overlay display is stopped only when the manager exists, but the flag below is
            // cleared in every case.
            naviManager.stopNavi();

            if (naviOverlay != null)
                naviOverlay.stopNaviDisplay();
        }

        boIsNavigation = false;
    }

    /**
     * 停止模拟导航
     */
    public void stopSimulateNavi() {
        if (naviManager != null) {
            // Mirrors stopNavi: the overlay display is stopped only when a manager exists.
            naviManager.stopSimulateNavi();

            if (naviOverlay != null)
                naviOverlay.stopNaviDisplay();
        }

        // Cleared unconditionally, like stopNavi.
        boIsNavigation = false;
    }

    /**
     * 停止更新路况
     */
    public void stopUpdateTraffic() {
        if (naviManager != null) {
            naviManager.stopUpdateTraffic();
        }
    }

    public void textToSpeech(VoiceBroadcast voice) {
        if (naviManager != null) {
            naviManager.textToSpeech(voice);
        }
    }

    /**
     * 更变位置和定位精度
     * 
     * @param carPosition 当前车辆的定位点
     * @param accuracy 当前车辆的定位精度
     */
    public void updateDefaultPosition(LatLng carPosition, float accuracy) {
        if (naviOverlay != null)
            naviOverlay.updateDefaultPosition(carPosition, accuracy);
    }

    /**
     * 更新导航view
     * 
     * @param naviView
     */
    public void updateOverlayView(MapView naviView) {
        if (naviOverlay != null)
            naviOverlay.updateOverlayView(naviView);
    }

    /**
     * 变焦到轨迹
     * 
     * @param ptsZoom
     */
    public void zoomToLeftRoute(List<LatLng> ptsZoom) {
        // Passes null as the extra elements, so only the given points decide the zoom.
        if (naviOverlay != null)
            naviOverlay.zoomToLeftRoute(ptsZoom, null);
    }

    /**
     * 变焦到级别
     * 
     * @param ptsZoom
     * @param appendElement
     */
    public void zoomToLeftRoute(List<LatLng> ptsZoom, List<IMapElement> appendElement) {
        if (naviOverlay != null)
            naviOverlay.zoomToLeftRoute(ptsZoom, appendElement);
    }

    /**
     * 变焦到轨迹
     */
    public void zoomToNaviRoute() {
        if (naviOverlay != null)
            naviOverlay.zoomToNaviRoute();
    }

    /**
     * Runs on handlerUi after the delay. It turns assist mode back on only if an overlay still
     * exists and compass mode was on when the interaction began; otherwise assist mode stays off.
     */
    private Runnable runSetNaviMode = new Runnable() {

        @Override
        public void run() {
            if (hasOverlay() && boCurrentCompassMode) {
                setAsistCompassMode(true);
            }
        }
    };

    /**
     * Registered by setMapView only when a SurfaceView child was found; a compass click suspends
     * assist mode in the same way a drag does.
     */
    private TencentMap.OnCompassClickedListener onCompassClickedListener = new TencentMap.OnCompassClickedListener() {

        @Override
        public void onCompassClicked() {
            if (hasOverlay()) {
                boCurrentCompassMode = getCompassMode();
                setAsistCompassMode(false);

                // The same remove-then-post pattern as the touch handler, so clicks and drags
                // share one pending restore.
                handlerUi.removeCallbacks(runSetNaviMode);
                handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
            }
        }
    };
}
