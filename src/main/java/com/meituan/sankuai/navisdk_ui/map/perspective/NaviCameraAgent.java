/*
 * Drives the navigation map camera in response to whiteboard messages and state-machine callbacks.
 * A location update arrives through the "update_location_camera" message and becomes one of two
 * cameras: an immersive camera, whose bearing and tilt follow head-up state, or a bounds-fitting
 * overview camera built from route points and padding. The agent keeps the last camera position
 * and the last zoom seen outside overview, so later resets can restore the immersive view. Message
 * handlers are registered once in the constructor, while the overview, orientation and operate
 * listeners are added in onViewBind and removed in onViewUnBind. The map's center proportion is
 * recomputed by checkMapCenter whenever options, the crossing display or the view state change.
 */
package com.meituan.sankuai.navisdk_ui.map.perspective;

import android.graphics.Rect;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.CarHeadSnapshot;
import com.meituan.sankuai.navisdk.state.data.OperateSnapshot;
import com.meituan.sankuai.navisdk.state.data.OverviewSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ConvertUtils;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.NumberUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOverlayOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.NaviViewUtils;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.UIAbbr;
import com.meituan.sankuai.navisdk_ui.utils.debugger.LatLngPolygon;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MapView;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 地图镜头层
 */
public class NaviCameraAgent extends BaseNaviAgent {
    /**
     * Duration in milliseconds used when a location update refits the overview camera; moveCamera
     * animates only for durations above zero.
     */
    public static final int DEFAULT_OVER_VIEW_UPDATE_LOCATION_ANIM_TIME = 1000;
    public static final int DEFAULT_OVER_VIEW_ANIM_TIME = 1000;

    /**
     * 地图中心点X轴比例，默认中心点
     */
    private static final float MAP_CENTER_X = 0.5f;
    /**
     * 地图中心点Y轴比例，默认中心点
     */
    private static final float MAP_CENTER_Y_NORTH_UP = 0.5f;
    /**
     * 地图中心点Y轴比例（车头朝上模式）
     */
    private static final float MAP_CENTER_Y_HEAD_UP = 0.72f;
    /**
     * 透出路口大图中心点Y轴比例（未取到路口大图高度时）
     */
    private static final float MAP_CENTER_Y_CROSS_SHOW = 0.72f;

    // 全览下底图顶部的padding
    private int mOverviewPaddingTop = 0;

    /**
     * Last camera position accepted by updateLocation; its target and bearing seed the restored
     * immersive camera.
     */
    private CameraPosition mLastCameraPosition;
    /**
     * Zoom from the latest location update received outside overview, and NaN until the first such
     * update; updateLocation uses the NaN to detect that first update.
     */
    private float mLastNotOverviewZoom = Float.NaN;

    /**
     * Handlers are registered here, so whiteboard messages are handled even before the view binds;
     * the state listeners are attached only in onViewBind.
     */
    public NaviCameraAgent(AgentManager agentManager) {
        super(agentManager, null, null);
        initListener();
    }

    /**
     * Saves the position and zoom first, then moves the camera according to view state; unknown
     * state, a null position or a negative zoom discard the update entirely.
     */
    private void updateLocation(CameraPosition cameraPosition) {
        if (getStateMachine().isUnKnownViewState()) {
            return;
        }
        if (cameraPosition == null) {
            return;
        }
        if (cameraPosition.zoom < 0) {
            return;
        }

        this.mLastCameraPosition = cameraPosition;
        // Captured before the field is overwritten, so the first-update checks below still see NaN
        // on the first non-overview update.
        float lastZoom = mLastNotOverviewZoom;
        if (!getStateMachine().isOverViewState()) {
            mLastNotOverviewZoom = cameraPosition.zoom;
        }
        // Updates arriving while the state is changing or the user is operating are still recorded
        // above, but the camera is left untouched.
        if (getStateMachine().isViewStateChanging()) {
            return;
        }
        if (getStateMachine().isOperateState()) {
            return;
        }
        // In overview the camera is refitted only in the remind state or in OpenSDK all-route
        // mode; passing true to changeMapTilt forces tilt 0 before the animated fit.
        if (getStateMachine().isOverViewState() &&
                (getStateMachine().isOverViewRemindState() || isOpenSdkAllRouteOverview())) {
            changeMapTilt(getStateMachine().isOverViewState());
            moveCamera(getOverviewCamera(), DEFAULT_OVER_VIEW_UPDATE_LOCATION_ANIM_TIME);
            return;
        }
        if (!getStateMachine().isOverViewState()) {
            float zoom = cameraPosition.zoom;
            // On the first update with auto level off, the incoming zoom is replaced by the
            // default, e.g. 17, or 16 for the RW engine.
            if (Float.isNaN(lastZoom) && !isAutoLevelEnable()) {
                zoom = getDefaultZoom();
            }
            moveCamera(getImmerseCamera(cameraPosition.target, zoom, cameraPosition.bearing));
        }

        // 首次记录非全览缩放级别时，执行中轴线检查
        if (Float.isNaN(lastZoom)) {
            checkMapCenter();
        }
    }

    /**
     * The listener fields are reused here and in onViewUnBind, so the same instances are added and
     * removed.
     */
    @Override
    public void onViewBind() {
        super.onViewBind();
        getStateMachine().addOverViewChangedListener(mOnOverViewChangeListener);
        getStateMachine().addOrientationChangedListener(mOnOrientationChangeListener);
        getStateMachine().addOperateChangedListener(mOnOperateChangeListener);
    }

    @Override
    public void onViewUnBind() {
        super.onViewUnBind();
        getStateMachine().removeOverViewChangedListener(mOnOverViewChangeListener);
        getStateMachine().removeOrientationChangedListener(mOnOrientationChangeListener);
        getStateMachine().removeOperateChangedListener(mOnOperateChangeListener);
    }

    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions oldOptions, NaviViewOptions newOptions) {
        super.onNaviViewOptionsChanged(oldOptions, newOptions);

        NaviViewOverlayOptions oldNaviViewOverlayOptions = oldOptions.getNaviViewOverlayOptions();
        NaviViewOverlayOptions newNaviViewOverlayOptions = newOptions.getNaviViewOverlayOptions();

        if (oldNaviViewOverlayOptions != null && newNaviViewOverlayOptions != null) {
            if (Objects.equals(oldNaviViewOverlayOptions.getMapCenterX(),
                    newNaviViewOverlayOptions.getMapCenterX()) &&
                    Objects.equals(oldNaviViewOverlayOptions.getMapCenterY(),
                            newNaviViewOverlayOptions.getMapCenterY())) {
                return;
            }
            checkMapCenter(oldNaviViewOverlayOptions);
        }
    }

    private void initListener() {
        getWhiteboard().registerMessageHandler("update_location_camera", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                if (object instanceof CameraPosition) {
                    updateLocation((CameraPosition) object);
                }
                return null;
            }
        });
        getWhiteboard().registerMessageHandler("show_cross", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                // A crossing shown during operate or overview does not move the center.
                if (getStateMachine().isOperateState() || getStateMachine().isOverViewState()) {
                    return null;
                }
                // With the cloud switch on, the center change animates only when the view state is
                // not mid-transition.
                if (!UIAbbr.cloud().mt_navi_switch_exit_overview_animate_fix) {
                    checkMapCenter();
                } else {
                    checkMapCenter(!getStateMachine().isViewStateChanging());
                }
                return null;
            }
        });
        getWhiteboard().registerMessageHandler("reset_navi_map_center", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                checkMapCenter();
                return null;
            }
        });
        getWhiteboard().registerMessageHandler("reset_navi_zoom_level", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                // Restores the saved immersive camera, falling back to the route start at default
                // zoom.
                moveCamera(getImmerseCamera());
                return null;
            }
        });
        getWhiteboard().registerMessageHandler("move_camera_to_route_start", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                // Keeps the current map zoom and bearing; with no current path the target is null
                // and the camera does not move.
                moveCamera(getImmerseCamera(getRouteTarget(), getMapZoom(), getMapBearing()));
                return null;
            }
        });
    }

    /**
     * Prefers the saved target, zoom and bearing; if any is null or NaN, as before the first
     * location update, it uses the first point of the current route at default zoom with the map's
     * bearing. If that is also incomplete, the result is null and moveCamera ignores it.
     */
    private CameraUpdate getImmerseCamera() {
        CameraUpdate immerseCamera = getImmerseCamera(getLastTarget(), getLastZoom(), getLastBearing());
        return immerseCamera == null ? getImmerseCamera(getRouteTarget(), getDefaultZoom(), getMapBearing()) : immerseCamera;
    }

    @Override
    public void onMapReady() {
        checkMapCenter();
    }

    private boolean isAutoLevelEnable() {
        // Asks the whiteboard for the auto-level flag and converts its single reply to a boolean.
        return TypeUtil.toBoolean(ListUtils.getSingle(getWhiteboard().queryMessage("get_auto_level_enable", null)));
    }

    /**
     * 以底图坐标系为参照，返回全览的镜头，没有路线时返回空
     */
    @Nullable
    private CameraUpdate getOverviewCamera() {
        CameraUpdate update = null;
        if (Navigator.getInstance().getCurrentRoute() == null) {
            return null;
        }
        // Points from every non-null path are merged, so the fitted bounds cover all routes;
        // outside all-route mode each path is first trimmed to its remaining part.
        List<LatLng> latLngs = new ArrayList<>();
        ICommonData commonData = Navigator.getInstance().getCommonData();
        for (NaviPath path : commonData.getNaviPathList()) {
            if (path == null) {
                continue;
            }
            List<LatLng> pathLatLng = getOverviewLatLngs(!isOpenSdkAllRouteOverview(), path.getLatlngs());
            if (ListUtils.isValid(pathLatLng)) {
                latLngs.addAll(pathLatLng);
            }
        }
        Rect overviewPadding = getOverviewPadding();
        LatLngBounds bounds = NaviViewUtils.fromLatLngs(latLngs);
        update = CameraUpdateFactory.newLatLngBoundsRect(bounds,
                overviewPadding.left, overviewPadding.right,
                overviewPadding.top, overviewPadding.bottom);

        // When this debugger flag is on, the fitted bounds and padding are sent to the whiteboard
        // as a debug polygon.
        if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(1024)) {
            LatLngPolygon debugPolygon = new LatLngPolygon(bounds, true, overviewPadding);
            getWhiteboard().queryMessage("msg_key_change_overview_polyline", debugPolygon);
        }
        return update;
    }

    /**
     * 是否所有路线都在全览返回
     */
    private boolean isOpenSdkAllRouteOverview() {
        // True only outside the remind overview state when common data reports OpenSDK; whole
        // routes are then fitted without trimming.
        return !getStateMachine().isOverViewRemindState() &&
                Navigator.getInstance().getCommonData().isOpenSDK();
    }

    /**
     * 全览时底图四边的padding，未配置时按当前状态计算
     */
    private Rect getOverviewPadding() {
        // A padding set in overlay options is used as-is; otherwise each side is computed from
        // dimension resources.
        Rect padding = null;
        NaviViewOverlayOptions overlayOptions = getNaviViewOptions().getNaviViewOverlayOptions();
        if (overlayOptions != null) {
            padding = overlayOptions.getOverviewPadding();
        }
        if (padding == null) {
            padding = new Rect();
            padding.left = (int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_over_view_region_left);
            padding.right = (int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_over_view_region_right);
            // In route-recommend state the bottom reserves the popup height plus padding, and the
            // top omits the lane line height that the other branch adds.
            if (getStateMachine().isRouteRecommendState()) {
                padding.bottom = (int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_recommend_route_popup_height)
                        + (int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_over_view_padding);
                padding.top = (int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_cl_top_info_height)
                        + (int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_cl_top_info_topExtra)
                        - (int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_over_view_polygon_top_offset);
            } else {
                padding.bottom = (int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_over_view_region_bottom);
                padding.top = (int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_cl_top_info_height)
                        + (int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_cl_top_info_topExtra)
                        + (int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_lane_line_height)
                        - (int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_over_view_polygon_top_offset);
            }
        }
        return padding;
    }

    /**
     * 全览坐标取点，needSkip 为 true 时跳过已走过的点
     */
    private List<LatLng> getOverviewLatLngs(boolean needSkip, LatLng[] path) {
        if (path == null) {
            return null;
        }
        // When skipping is off, the whole path is used and no extra points are added.
        if (!needSkip) {
            return ListUtils.toList(path);
        }
        List<LatLng> latlngs = ListUtils.toList(path);
        int currentCoordIndex = getCurrentCoordIndex();
        // An invalid match index falls back to the whole route, also without extra points.
        if (currentCoordIndex < 0 || currentCoordIndex >= latlngs.size()) {
            // 当前位置索引无效时，退化为全route的全览
            return latlngs;
        }
        // 全览范围加入剩余的额外点
        addExtraPoint(latlngs);
        // Extras are appended before slicing, so they always survive: with index 3 on a 10-point
        // path plus 2 extras, subList(3, 12) keeps 7 route points and both extras.
        return ListUtils.subList(latlngs, currentCoordIndex, latlngs.size());
    }

    private void addExtraPoint(List<LatLng> latlngs) {
        // Adds the remaining extra points from view options, converted from TBT to SDK
        // coordinates; null entries are skipped.
        List<NaviPoint> pointList = getNaviViewOptions().getRemainOverviewExtraPointList();
        for (int i = 0; i < ListUtils.getCount(pointList); i++) {
            NaviPoint point = ListUtils.getItem(pointList, i);
            if (point != null) {
                latlngs.add(ConvertUtils.latLngTbtToSdk(point.getTbtLatLng()));
            }
        }
    }

    private int getCurrentCoordIndex() {
        NaviLocation matchLocation = Navigator.getInstance().getCommonData().getLastMatchLocation();
        // Index of the last matched location along the path, or -1 when there is none or it is
        // invalid.
        return matchLocation != null && matchLocation.isValid() ? matchLocation.getCoordIndex() : -1;
    }

    /**
     * 底图中心的检查，可能变化，也可能不变化
     */
    private void checkMapCenter(NaviViewOverlayOptions optItem, boolean useAnimation) {
        StateMachineAdapter stateMachine = getStateMachine();
        if (stateMachine == null) {
            return;
        }
        changeMapCenter(stateMachine.isHeadUpState(), optItem, useAnimation);
    }

    private void checkMapCenter(NaviViewOverlayOptions optItem) {
        checkMapCenter(optItem, true);
    }

    private void checkMapCenter(boolean useAnimation) {
        NaviViewOverlayOptions overlayOptions = getNaviViewOptions().getNaviViewOverlayOptions();
        checkMapCenter(overlayOptions, useAnimation);
    }

    private void checkMapCenter() {
        NaviViewOverlayOptions overlayOptions = getNaviViewOptions().getNaviViewOverlayOptions();
        checkMapCenter(overlayOptions, true);
    }

    /**
     * 地图倾角的检查，可能变化，也可能不变化
     */
    private void checkMapTilt() {
        StateMachineAdapter stateMachine = getStateMachine();
        if (stateMachine == null) {
            return;
        }
        changeMapTilt(stateMachine.isOverViewState());
    }

    private void onOrientationChanged() {
        // With auto zoom on and a non-RW engine, the saved immersive camera is restored; otherwise
        // the current target is kept at default zoom. Recentering follows because the default Y
        // depends on head-up.
        if (getNaviViewOptions().isAutoChangeZoom() && !EngineTypeHelper.isRW(this)) {
            moveCamera(getImmerseCamera());
        } else {
            moveCamera(getImmerseCamera(getMapTarget(), getDefaultZoom(), getMapBearing()));
        }
        checkMapCenter();
    }

    private void changeMapCenter(boolean isHeadUp, NaviViewOverlayOptions optItem, boolean useAnimation) {
        // 底图预留的中心位置，默认为(0.5,0.5)，即中心点
        Float mapCenterX = null;
        Float mapCenterY = null;

        // Each axis from the overlay options applies independently; only a null axis falls back to
        // a default.
        if (optItem != null) { // 若App外接自定义中心点设置，优先匹配
            mapCenterX = optItem.getMapCenterX();
            mapCenterY = optItem.getMapCenterY();
        }

        // 未设置时使用默认中心点
        if (mapCenterX == null) {
            mapCenterX = MAP_CENTER_X;
        }
        // Head-up always uses 0.72; north-up uses 0.5, or the crossing anchor while a crossing is
        // shown.
        if (mapCenterY == null) {
            // 检查是否显示路口放大图
            boolean isShowCross = TypeUtil.toBoolean(ListUtils.getSingle(getWhiteboard().queryMessage("get_showing_cross", null)));
            // A missing crossing height becomes 0, which makes the anchor fall back to 0.72.
            Integer frameHeight = TypeUtil.toInt((Object) ListUtils.getSingle(getWhiteboard().queryMessage("get_cross_height", null)), 0);

            float anchorV = calculateAnchorV(frameHeight);
            if (isHeadUp) {
                mapCenterY = MAP_CENTER_Y_HEAD_UP;
            } else {
                mapCenterY = isShowCross ? anchorV : MAP_CENTER_Y_NORTH_UP;
            }
        }

        ICommonData commonData = Navigator.getInstance().getCommonData();
        // Sent while navigating, before the size check, so it goes out even if the view is not
        // laid out.
        if (commonData != null && commonData.isNavigating()) {
            getWhiteboard().queryMessage("refresh_onself_status", null);
        }

        MapView mapView = getMapView();
        // Proportions are multiplied by the view's pixel size, e.g. 1080x1920 at (0.5, 0.72) gives
        // a center of (540, 1382.4); a zero-sized view skips this.
        if (mapView == null ||
                mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
            return;
        }
        getMtMap().setCameraCenterProportion(mapView.getWidth() * mapCenterX, mapView.getHeight() * mapCenterY, useAnimation);
    }

    /**
     * Positions the center in the band below the crossing frame. Example: height 2000, 100dp =
     * 300px, frame 900: (2000 - 300 - (2000 - 1200) / 2) / 2000 = 0.65.
     */
    private float calculateAnchorV(float frameHeight) {
        if (frameHeight <= 0) {
            return MAP_CENTER_Y_CROSS_SHOW;
        }
        int height = PhoneUtils.getScreenHeight(getContext());
        int dpHeight = PhoneUtils.dp2px(100f);
        return (height - dpHeight - (height - (frameHeight + dpHeight)) / 2f) / height;
    }

    private void changeMapTilt(boolean isOverView) {
        // Target tilt is 0 in overview or north-up, else the configured tilt; the camera moves
        // only when the map tilt is NaN or differs, keeping target, zoom and bearing.
        float mapTilt = getMapTilt();
        float cameraTilt = 0f;
        if (!isOverView && getStateMachine().isHeadUpState()) {
            cameraTilt = getNaviViewOptions().getCameraTilt();
        }
        if (Float.isNaN(mapTilt) || !NumberUtils.equals(cameraTilt, mapTilt)) {
            CameraPosition cameraPosition = new CameraPosition(getMapTarget(), getMapZoom(), cameraTilt, getMapBearing());
            moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    private LatLng getRouteTarget() {
        ICommonData commonData = Navigator.getInstance().getCommonData();
        NaviPath route = commonData.getCurrentNaviPath();
        // First point of the current path, or null when there is no current path.
        return route == null ? null : ListUtils.getItem(route.getLatlngs(), 0);
    }

    private LatLng getMapTarget() {
        CameraPosition cameraPosition = getMtMap().getCameraPosition();
        return cameraPosition == null ? null : cameraPosition.target;
    }

    private LatLng getLastTarget() {
        return mLastCameraPosition == null ? null : mLastCameraPosition.target;
    }

    private float getLastZoom() {
        return mLastNotOverviewZoom;
    }

    private float getMapZoom() {
        CameraPosition cameraPosition = getMtMap().getCameraPosition();
        return cameraPosition == null ? Float.NaN : cameraPosition.zoom;
    }

    private float getDefaultZoom() {
        // Default zoom is 16 for the RW engine and 17 otherwise.
        return EngineTypeHelper.isRW(this) ? 16f : 17f;
    }

    private float getLastBearing() {
        return mLastCameraPosition == null ? Float.NaN : mLastCameraPosition.bearing;
    }

    private float getMapBearing() {
        CameraPosition cameraPosition = getMtMap().getCameraPosition();
        return cameraPosition == null ? Float.NaN : cameraPosition.bearing;
    }

    private float getMapTilt() {
        CameraPosition cameraPosition = getMtMap().getCameraPosition();
        return cameraPosition == null ? Float.NaN : cameraPosition.tilt;
    }

    private CameraUpdate getImmerseCamera(LatLng target, float zoom, float bearing) {
        // Returns null if any input is missing, which callers rely on for their fallbacks;
        // north-up forces bearing 0, and only head-up applies the configured tilt.
        if (target == null || Float.isNaN(zoom) || Float.isNaN(bearing)) {
            return null;
        }

        float cameraBearing = bearing;
        if (!getStateMachine().isHeadUpState()) {
            cameraBearing = 0;
        }

        float cameraTilt = 0;
        if (getStateMachine().isHeadUpState()) {
            cameraTilt = getNaviViewOptions().getCameraTilt();
        }
        CameraPosition cameraPosition = new CameraPosition(target, zoom, cameraTilt, cameraBearing);
        return CameraUpdateFactory.newCameraPosition(cameraPosition);
    }

    private boolean moveCamera(CameraUpdate update) {
        return moveCamera(update, 0);
    }

    /**
     * Returns false for a null update or when the map call throws; a duration of 0 or less jumps,
     * a positive one animates.
     */
    private boolean moveCamera(CameraUpdate update, long duration) {
        if (update == null) {
            return false;
        }

        try {
            if (duration <= 0) {
                getMtMap().moveCamera(update);
            } else {
                getMtMap().animateCamera(update, duration, null);
            }
        } catch (Throwable throwable) {
            return false;
        }
        return true;
    }

    @NotNull
    private StateMachineAdapter.OnOrientationChangeListener mOnOrientationChangeListener
            = new StateMachineAdapter.OnOrientationChangeListener() {
        @Override
        public void onOrientationChanged(CarHeadSnapshot carHeadSnapshot) {
            // An orientation change first leaves operate and overview state, passing the auto-lock
            // car time, then rebuilds the camera.
            getStateMachineAdapterController().submitOperateStatus(false, 0);
            getStateMachineAdapterController().submitOverViewStatus(false, false, 0, getNaviViewOptions().getAutoLockCarTime());
            NaviCameraAgent.this.onOrientationChanged();
        }

    };

    @NotNull
    private StateMachineAdapter.OnOverViewChangeListener mOnOverViewChangeListener
            = new StateMachineAdapter.OnOverViewChangeListener() {
        @Override
        public void onOverviewChanged(OverviewSnapshot overviewStateInfo) {
            // Entering overview resets tilt to 0 before fitting the bounds with the snapshot's
            // animation time.
            int animTime = overviewStateInfo.getAnimTime();
            if (overviewStateInfo.isOverview()) {
                checkMapTilt();
                CameraUpdate cameraUpdate = getOverviewCamera();
                moveCamera(cameraUpdate, animTime);
            } else {
                checkMapCenter();
                NaviLocation lastLocation = Navigator.getInstance().getLocation();
                // Leaving overview animates only when the last location's speed is 0 or less;
                // otherwise, or with no location, the camera jumps at once.
                boolean hasZeroSpeed = lastLocation != null && lastLocation.speed <= 0f;
                long moveCameraAnimateTime = !hasZeroSpeed ? 0 : animTime;
                moveCamera(getImmerseCamera(), moveCameraAnimateTime);
                if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(1024)) {
                    LatLngPolygon debugPolygon = new LatLngPolygon(false);
                    getWhiteboard().queryMessage("msg_key_change_overview_polyline", debugPolygon);
                }
            }
        }
    };

    @NotNull
    private StateMachineAdapter.OnOperateChangeListener mOnOperateChangeListener
            = new StateMachineAdapter.OnOperateChangeListener() {
        @Override
        public void onOperateChanged(OperateSnapshot operateStateInfo) {
            // When operating ends, the center is restored and, if still in overview, the bounds
            // are refitted without animation.
            if (!operateStateInfo.isOperate()) {
                checkMapCenter();
                if (getStateMachine().isOverViewState()) {
                    moveCamera(getOverviewCamera());
                }
            }
        }
    };
}
