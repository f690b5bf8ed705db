/*
 * Builds or adopts the navigation map view, applies navigation map settings while the agent is
 * constructed, and passes host lifecycle calls on to the map view. Camera moves are sorted into
 * interaction or non-interaction by thresholds on zoom, time and screen distance, then posted to
 * the whiteboard as "camera_change" and "camera_change_finish"; map load and marker clicks are
 * posted as well. The camera listener is added in onViewBind and removed in onViewUnBind, which
 * also restores the settings changed during construction. Style and option changes re-apply the
 * map style path and traffic colors.
 */
package com.meituan.sankuai.navisdk_ui.map;

import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.horn.HornManager;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.option.MapViewOverlayOptions;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.sankuai.andytools.LogUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapView;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;

import org.jetbrains.annotations.NotNull;

public class MapViewAgent extends BaseNaviAgent {
    /**
     * Starting camera given to the map view options in the constructor, whether the view was
     * created here or supplied by the host.
     */
    private static final LatLng DEFAULT_CENTER = new LatLng(39.913385, 116.403119);
    private static final float DEFAULT_ZOOM = 15f;

    /**
     * Fraction of screen width the camera center must move, in operate state, to count as
     * interaction; on a 1080 px wide screen that is more than 108 px.
     */
    private static final float SCREEN_DISTANCE_VALVE = 0.1f;
    /**
     * Milliseconds since the last interaction after which the next camera change counts as
     * interaction again.
     */
    private static final long CAMERA_CHANGE_TIME_VALVE = 1000;
    /**
     * Zoom change from the last interaction that counts as a new interaction; 15.0 to 15.4 counts,
     * 15.0 to 15.2 does not.
     */
    private static final float CAMERA_CHANGE_ZOOM_LEVEL_VALVE = 0.3f;
    /**
     * Minimum gap in milliseconds between posted camera_change_finish messages outside operate
     * state.
     */
    private static final float CAMERA_CHANGE_FINISH_TIME = 1000.0f;

    /**
     * Zoom mode the map had before resetMapSetting switched it; revertMapSetting puts it back.
     */
    private ZoomMode mMapAppZoomMode;
    private long mLastCameraChangeFinishCollisionTime = 0;
    private MapView mMapView = null;

    /**
     * Zoom, time and center of the last change judged as interaction; they are the baseline the
     * next change is measured against. Because the time starts at -1, the first change always
     * passes the time test.
     */
    private float mLastCameraChangeZoomLevel = 0;
    private long mLastCameraChangeTime = -1;
    private LatLng mLastScreenCenterPoint = null;
    /**
     * Worked out once during construction, after the superclass constructor has run, and used as
     * the divisor for the screen distance test.
     */
    private int screenWidth = PhoneUtils.getScreenWidth(getContext());

    private MTMap mMtMap;

    /**
     * One instance is reused by this class for every camera_change post, so its fields are
     * overwritten on each camera move.
     */
    private CameraChangeMsg cameraChangeMsg = new CameraChangeMsg();

    public static class CameraChangeMsg {
        public boolean isCollision;
        public CameraPosition mCameraPosition;
    }

    /**
     * Set by the "start_destroy" whiteboard message; once true, onPause no longer pauses the map
     * view.
     */
    private boolean hasStartedDestory = false;

    private MTMap.OnCameraChangeListener mOnCameraChangeListener;

    {
        // Built in an instance initializer, which runs before the constructor body, so the
        // listener exists before onViewBind adds it.
        mOnCameraChangeListener = new DefaultOnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition mCameraPosition) {
                if (mCameraPosition == null) {
                    return;
                }
                LatLng target = mCameraPosition.target;
                // On the first callback the baseline is the current target, so the measured screen
                // distance is zero.
                if (mLastScreenCenterPoint == null) {
                    mLastScreenCenterPoint = target;
                }

                //获取两次center点所转屏幕上点的距离；
                LatLng[] latlngtoscreen = new LatLng[]{target, mLastScreenCenterPoint};
                // Both points are projected with the incoming camera position, so the distance is
                // in current screen pixels.
                PointF[] points = getMtMap().getProjection().toScreenLocation(latlngtoscreen, mCameraPosition);
                double screenDistance = PhoneUtils.screenDistance(points[0],
                        points[1]);

                // 获取当前缩放级别
                float zoomLevel = mCameraPosition.zoom;
                // 获取当前时间
                long cameraChangeTime = System.currentTimeMillis();

                // Any one condition is enough. At an unchanged zoom within one second, a move
                // counts only in operate state and only beyond the width fraction.
                boolean shouldTouchEvent = Math.abs(zoomLevel - mLastCameraChangeZoomLevel) > CAMERA_CHANGE_ZOOM_LEVEL_VALVE
                        || cameraChangeTime - mLastCameraChangeTime > CAMERA_CHANGE_TIME_VALVE
                        || (getStateMachine().isOperateState() && (screenDistance / screenWidth > SCREEN_DISTANCE_VALVE));
                // Only interactions move the baseline, so small successive drags are measured
                // against the same old center and add up until one crosses the threshold.
                if (shouldTouchEvent) { // 判定为用户交互
                    mLastCameraChangeZoomLevel = zoomLevel;
                    mLastCameraChangeTime = cameraChangeTime;
                    mLastScreenCenterPoint = mCameraPosition.target;

                    cameraChangeMsg.isCollision = true;
                    cameraChangeMsg.mCameraPosition = mCameraPosition;

                    getWhiteboard().queryMessage("camera_change", cameraChangeMsg);
                } else {
                    // Non-interaction changes are still posted, with isCollision false so handlers
                    // can tell them apart.
                    cameraChangeMsg.isCollision = false;
                    cameraChangeMsg.mCameraPosition = mCameraPosition;
                    getWhiteboard().queryMessage("camera_change", cameraChangeMsg);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                if (position == null) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // Outside operate state, finish events within 1000 ms of the last posted one are
                // dropped; in operate state each one is posted.
                if (!getStateMachine().isOperateState() && (currentTime - mLastCameraChangeFinishCollisionTime < CAMERA_CHANGE_FINISH_TIME)) {
                    return;
                }
                // Only updated when a message is actually posted, so the throttle window is
                // counted from the last post.
                mLastCameraChangeFinishCollisionTime = currentTime;
                // 添加回调
                getWhiteboard().queryMessage("camera_change_finish", position);

            }
        };
    }

    /**
     * Sets up the map view and its settings; the camera listener itself is not attached until
     * onViewBind.
     */
    public MapViewAgent(AgentManager agentManager, @NotNull ViewGroup parentView) {
        super(agentManager);

        // A map view supplied by the host is used as is; otherwise a new one fills parentView and
        // is inserted at index 0, so the other children draw on top of it.
        mMapView = getNaviViewOptions().getMapView();
        if (mMapView == null) {
            mMapView = new MapView(getContext(), 3);
            parentView.addView(mMapView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        MapViewOptions mapViewOptions = new MapViewOptions();
        mapViewOptions.setCameraPosition(
                new CameraPosition.Builder().target(DEFAULT_CENTER).zoom(DEFAULT_ZOOM).build());
        mMapView.setMapViewOptions(mapViewOptions);
        setMapView(mMapView);

        // The map is read from the view after the options are set, so it starts at the default
        // camera.
        mMtMap = mMapView.getMap();
        setMtMap(mMtMap);
        mMtMap.setOnMapLoadedListener(new MTMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // 地图设置一下默认属性
                mMtMap.setRenderFps(10);
                getWhiteboard().queryMessage("map_loaded", true);
            }
        });
        mMtMap.setOnMarkerClickListener(new MTMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                getWhiteboard().queryMessage("click_map_marker", marker);
                return false;
            }
        });
        hideLayers();
        // Top margin for the scale view: 112.5 dp converted to pixels, plus 24 more.
        int topOffset = PhoneUtils.dp2px(84 + 28.5f) + 24;
        UiSettings uiSettings = getMtMap().getUiSettings();
        // Without UI settings the constructor stops here, skipping the traffic lights,
        // resetMapSetting and the traffic style.
        if (uiSettings == null) {
            return;
        }
        uiSettings.setScaleViewPositionWithMargin(0, 0, topOffset, 18, 0);
        getMtMap().showTrafficLight(EngineTypeHelper.isRW(MapViewAgent.this));
        resetMapSetting(uiSettings);
        setTrafficStyle();
    }

    /**
     * 导航地图定制化配置
     */
    private void resetMapSetting(@NotNull UiSettings uiSettings) {
        //地图手势缩放
        uiSettings.setGestureScaleByMapCenter(true);
        // Gesture scaling is set before this check; the zoom mode is saved before ZoomMode.MEITUAN
        // replaces it.
        if (getMtMap() == null) {
            return;
        }
        mMapAppZoomMode = getMtMap().getZoomMode();
        getMtMap().setZoomMode(ZoomMode.MEITUAN);
        getMtMap().setMyLocationEnabled(false);
        getMtMap().showBlockedRoad(false);
        getMtMap().show3dBuilding(true);
        getMtMap().setIndoorLevelPickerEnabled(false);
    }

    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions newOptions, NaviViewOptions oldOptions) {
        // Both option sets are needed to compare them, so a first or cleared options object
        // changes nothing here.
        if (newOptions == null || oldOptions == null) {
            return;
        }
        // 检查地图样式的更新
        if (!TextUtils.equals(newOptions.getCustomStylePath(), oldOptions.getCustomStylePath())) {
            // A change to an empty style path is ignored, and the map keeps the style it has.
            if (getMtMap() != null && !TextUtils.isEmpty(newOptions.getCustomStylePath())) {
                getMtMap().setCustomMapStylePath(newOptions.getCustomStylePath(),
                        newOptions.isUpdateCustomStylePathWithAnimation());
            }
        }
        // 检查交通态势的更新
        if (needUpdateTrafficStyle(newOptions.getMapViewOverlayOptions(), oldOptions.getMapViewOverlayOptions())) {
            setTrafficStyle(newOptions.getMapViewOverlayOptions());
        }
    }

    @Override
    public void onStyleChanged(boolean isLightSensorAvailable, boolean isDarkStyleApplied) {
        super.onStyleChanged(isLightSensorAvailable, isDarkStyleApplied);
        if (getMtMap() == null) {
            return;
        }
        if (getMtMap() != null) {
            // The road colors come from the skin manager only when no custom style path is set, so
            // a custom style keeps its own road colors.
            getMtMap().setCustomMapStylePath(getStylePath(isDarkStyleApplied), getNaviViewOptions().isUpdateCustomStylePathWithAnimation());
            if (!isUseCustomStyle()) {
                getMtMap().setRoadBackgroundColor(MNStyleManager.getColor(R.color.mtnv_map_route_color));
                getMtMap().setRoadCasingColor(MNStyleManager.getColor(R.color.mtnv_map_route_casing_color));
            }
        }
    }

    /**
     * 业务方是否传入了自定义的算路样式
     */
    private boolean isUseCustomStyle() {
        return !TextUtils.isEmpty(getNaviViewOptions().getCustomStylePath());
    }

    /**
     * A custom path from the options takes priority; otherwise the night or default style path
     * comes from the cloud business config, chosen by isDarkStyleApplied.
     */
    private String getStylePath(boolean isDarkStyleApplied) {
        String path = getNaviViewOptions().getCustomStylePath();
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return isDarkStyleApplied ?
                Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_night_style :
                Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_default_style;
    }

    /**
     * Missing old options always force an update, and missing new options never do; otherwise an
     * update is needed if any of the eight fill or stroke colors differs.
     */
    private boolean needUpdateTrafficStyle(MapViewOverlayOptions newOptions, MapViewOverlayOptions oldOptions) {
        if (oldOptions == null) {
            return true;
        }
        if (newOptions == null) {
            return false;
        }
        return newOptions.getSmoothTrafficColor() != oldOptions.getSmoothTrafficColor() ||
                newOptions.getSmoothStrokeTrafficColor() != oldOptions.getSmoothStrokeTrafficColor() ||
                newOptions.getSlowTrafficColor() != oldOptions.getSlowTrafficColor() ||
                newOptions.getSlowStrokeTrafficColor() != oldOptions.getSlowStrokeTrafficColor() ||
                newOptions.getCongestedTrafficColor() != oldOptions.getCongestedTrafficColor() ||
                newOptions.getCongestedStrokeTrafficColor() != oldOptions.getCongestedStrokeTrafficColor() ||
                newOptions.getSeriousTrafficColor() != oldOptions.getSeriousTrafficColor() ||
                newOptions.getSeriousStrokeTrafficColor() != oldOptions.getSeriousStrokeTrafficColor();
    }

    private void setTrafficStyle() {
        setTrafficStyle(getNaviViewOptions().getMapViewOverlayOptions());
    }

    /**
     * Copies the fill and stroke colors for the four traffic levels into one TrafficStyle and
     * applies it to the map in a single call.
     */
    private void setTrafficStyle(MapViewOverlayOptions overlayOptions) {
        TrafficStyle style = new TrafficStyle();
        style.setSmoothColor(overlayOptions.getSmoothTrafficColor());
        style.setSmoothStrokeColor(overlayOptions.getSmoothStrokeTrafficColor());
        style.setSlowColor(overlayOptions.getSlowTrafficColor());
        style.setSlowStrokeColor(overlayOptions.getSlowStrokeTrafficColor());
        style.setCongestedColor(overlayOptions.getCongestedTrafficColor());
        style.setCongestedStrokeColor(overlayOptions.getCongestedStrokeTrafficColor());
        style.setSeriousCongestedColor(overlayOptions.getSeriousTrafficColor());
        style.setSeriousCongestedStrokeColor(overlayOptions.getSeriousStrokeTrafficColor());
        mMtMap.setTrafficStyle(style);
    }

    /**
     * Turns off the compass, zoom controls and logo, and turns tilt and rotate gestures on.
     */
    private void hideLayers() {
        UiSettings uiSettings = getMtMap().getUiSettings();
        if (uiSettings == null) {
            return;
        }
        uiSettings.setCompassEnabled(false);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setLogoEnabled(false);
    }

    @Override
    public void onStopNavigation(boolean clearDest) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ICommonData commonData = Navigator.getInstance().getCommonData();
        // Tile cache settings are read only when common data exists.
        HornManager.TileCacheConfig tileCacheConfig = commonData != null ? commonData.getCloudData().getTileCacheConfig() : null;
        if (tileCacheConfig != null && tileCacheConfig.enable) {
            float ratio = tileCacheConfig.ratio;
            // When enabled, the cloud ratio is applied, and ENABLE_CUSTOM_TILE_CACHE is written as
            // false into the bundle, which is created if absent, before the map view receives it.
            mMtMap.setTileCacheRatio("sankuai", ratio);
            if (savedInstanceState == null) {
                savedInstanceState = new Bundle();
            }
            savedInstanceState.putBoolean("ENABLE_CUSTOM_TILE_CACHE", false);
            // In both branches the map view's onCreate is skipped when isMapUnity is true.
            if (!getNaviViewOptions().isMapUnity()) {
                mMapView.onCreate(savedInstanceState);
            }
        } else {
            if (!getNaviViewOptions().isMapUnity()) {
                mMapView.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void onViewBind() {
        super.onViewBind();
        // Camera events reach the whiteboard only between this call and onViewUnBind.
        getMtMap().addOnCameraChangeListener(mOnCameraChangeListener);
        getWhiteboard().registerMessageHandler("start_destroy", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                hasStartedDestory = true;
                return null;
            }
        });
    }

    @Override
    public void onViewUnBind() {
        super.onViewUnBind();
        // The listener is removed before settings are reverted, so the revert produces no camera
        // messages from this agent.
        getMtMap().removeOnCameraChangeListener(mOnCameraChangeListener);
        revertMapSetting();
    }

    /**
     * Undoes the constructor setup: saved zoom mode, 60 fps, tile cache ratio 1.0, no marker
     * listener, road colors from the app resources, and the camera center set to the middle of the
     * view.
     */
    private void revertMapSetting() {
        if (getMtMap() == null) {
            return;
        }
        getMtMap().setZoomMode(mMapAppZoomMode);
        getMtMap().setRenderFps(60);
        getMtMap().setTileCacheRatio("sankuai", 1.0f);
        getMtMap().setOnMarkerClickListener(null);

        getMtMap().setRoadBackgroundColor(getContext().getResources().getColor(R.color.mtnv_map_route_color));
        getMtMap().setRoadCasingColor(getContext().getResources().getColor(R.color.mtnv_map_route_casing_color));

        if (mMapView != null) {
            getMtMap().setCameraCenterProportion(mMapView.getWidth() * 0.5f, mMapView.getHeight() * 0.5f);
        }
    }


    /**
     * A restart resumes the map view through its onStart.
     */
    @Override
    public void onReStart() {
        LogUtils.debug(TAG, "⚠️onReStart() called");
        mMapView.onStart();
    }

    @Override
    public void onResume() {
        LogUtils.debug(TAG, "⚠️onResume() called");
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        LogUtils.debug(TAG, "⚠️onPause() called");
        // Skipped when isMapUnity is true or once the start_destroy message has arrived.
        if (!getNaviViewOptions().isMapUnity()) {
            if (!hasStartedDestory) {
                mMapView.onPause();
            }
        }
    }

    @Override
    public void onStart() {
        LogUtils.debug(TAG, "⚠️onStart() called");
        mMapView.onStart();
    }

    @Override
    public void onStop() {
        LogUtils.debug(TAG, "⚠️onStop() called");
        mMapView.onStop();
    }

    @Override
    public void onLowMemory() {
        LogUtils.debug(TAG, "⚠️onLowMemory() called");
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.debug(TAG, "⚠️onSaveInstanceState() called with: bundle = [" + outState + "]");
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public MapView getMapView() {
        return mMapView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "⚠️onDestroy() called");
        // As in onCreate and onPause, the map view is left alone when isMapUnity is true; resume,
        // start, stop, low memory and saved state are always passed on.
        if (!getNaviViewOptions().isMapUnity()) {
            mMapView.onDestroy();
        }
    }
}
