/*
 * On each location update, when auto zoom is enabled, picks a map zoom level at which the route
 * from the matched position up to the next guide point stays on screen and clear of floating
 * panels. It then eases the camera toward that level and posts the camera through the whiteboard
 * message "update_location_camera". The target is recomputed at most once per CALC_TIME by a
 * binary search over zoom levels: each candidate projects the points and tests them against a show
 * bound and cover rectangles built from panel views and dodge rects. Interchange and ramp links,
 * or close consecutive guide points, can override the search. When auto zoom is off, a clamped
 * manual zoom and a matched-route bearing are used instead.
 */
package com.meituan.sankuai.navisdk_ui.map.autozoom;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.infrastructure.report.AutoZoomRaptor;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.NaviStatusSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.LevelGuideModel;
import com.meituan.sankuai.navisdk.tbt.model.LocMatchInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviLink;
import com.meituan.sankuai.navisdk.tbt.model.NaviLinkProp;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.constant.LinkPropParams;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.MapUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.map.suggest.CommonDodgeHelper;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.UIAbbr;
import com.meituan.sankuai.navisdk_ui.utils.debugger.DebugLayerAgent;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 地图比例尺自动调节，避免被浮窗、引导牌遮挡算法
 * 1. 实时获取下一个引导点位置
 * 2. 将(1)中的点序列通过map的toScreenLocation换算成屏幕坐标
 * 3. 判断各个点是否被UI元素或自己自身遮挡
 * 4. 计算最佳比例尺
 * */
public class NaviAutoLevelAgent extends BaseNaviAgent {

    /**
     * Minimum gap in milliseconds between target recalculations; needCalcLevel uses "<=", so a
     * call exactly 250 ms after the last one is still skipped.
     */
    private static final int CALC_TIME = 250;
    private static final float IC_LEVEL = 16.5f; // 立交，匝道等级
    /**
     * Sets the top of the dodge rect for the bottom setting panel, counted up from the screen
     * height rather than from the panel's measured top.
     */
    private static final int BOTTOM_SETTING_VIEW_HEIGHT = PhoneUtils.dp2px(112.5f); //workaround：固定高度，不是直接取highView高度
    /**
     * Both timestamps start at 0, so the first needCalcLevel passes and the first getFinalZoom
     * rate clamps to 1, jumping straight to the target.
     */
    private long mLastCalcTime;
    private long mLastMoveTime;

    /**
     * Stays -1 until the first calculation; onLocationUpdate then falls back to the default zoom,
     * and calcAutoLevel uses the sign to handle an invalid guide point.
     */
    private float mLastTargetZoom = -1.0F;//上一个计算结果比例尺
    private List<Rect> mCustomDodgeRectList;
    private boolean isShowScreenPoints;
    /**
     * Guide point tracking for additionStrategy: current advances only to a guide point with a
     * larger index, and the previous current becomes last.
     */
    private LevelGuideModel mLastLevelGuidePoint;
    private LevelGuideModel mCurLevelGuidePoint;
    /**
     * Eased zoom last sent to the camera; updateAutoZoomLevel reuses it to restore the auto zoom
     * outside of a location update.
     */
    private float mLastFinalZoom = -1.0F;
    @NotNull
    private ExtremeSmallAreaMonitor mExtremeSmallAreaMonitor = new ExtremeSmallAreaMonitor();
    /**
     * Point boxes from the most recent fully passing availability check, collected only while the
     * debug flag is on, for the debug overlay.
     */
    private List<Rect> mDebugProperRect;
    private DebugLayerAgent.MsgHolder mMsgHolder = new DebugLayerAgent.MsgHolder();

    /**
     * Both arrays hold the same views; getCoverBound picks one by head-up state, and a null entry
     * (view not found) yields an empty rect.
     */
    private View[] mNorthUpViews;
    private View[] mHeadUpViews;

    private View infoPanel;
    private View mTrafficBarView;
    private View mtNaviSettingView;
    private View mOverviewButton;
    private View laneLineLayout;
    private View mRefreshView;
    private View mSpeedView;
    private View mParallelRoute;
    private View mElevatedRoute;

    /**
     * Looks up the panel views that can cover the map, reads the debug flag once, and builds the
     * first dodge list from the current options.
     */
    public NaviAutoLevelAgent(AgentManager agentManager, View view) {
        super(agentManager, view);

        infoPanel = findViewById(R.id.mtnv_rl_info_panel);
        laneLineLayout = findViewById(R.id.mtnv_ll_guide_lane_root);
        mTrafficBarView = findViewById(R.id.mtnv_fl_traffic_progress_bar);
        mtNaviSettingView = findViewById(R.id.mtnv_rl_panel_setting_controller);
        mOverviewButton = findViewById(R.id.mtnv_tv_quanlan_view);
        mRefreshView = findViewById(R.id.mtnv_ll_refresh);
        mSpeedView = findViewById(R.id.mtnv_ll_speed_view);
        mParallelRoute = findViewById(R.id.mtnv_ll_parallel_road);
        mElevatedRoute = findViewById(R.id.mtnv_ll_elevated_road);
        mHeadUpViews = new View[]{mSpeedView, mTrafficBarView, mRefreshView, mOverviewButton, infoPanel, mParallelRoute, mElevatedRoute};
        mNorthUpViews = new View[]{mSpeedView, mTrafficBarView, mRefreshView, mOverviewButton, infoPanel, mParallelRoute, mElevatedRoute};

        initDebug();
        updateDodgeRectList(getNaviViewOptions());
    }

    /**
     * Half side of the square box placed around each projected point, converted from a
     * cloud-configured dp value.
     */
    private int getMargin() {

        return PhoneUtils.dp2px(UIAbbr.cloud().mt_navi_auto_level_guide_point_around_margin);
    }

    /**
     * Rebuilds the dodge list, which re-posts the setting and lane-line measurements, then
     * restores the auto zoom camera when the map is not under manual or overview control.
     */
    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions oldOptions, NaviViewOptions newOptions) {
        super.onNaviViewOptionsChanged(oldOptions, newOptions);
        updateDodgeRectList(oldOptions);
        if (!getStateMachine().isOperateState() && !getStateMachine().isOverViewState()) {
            // 如果不是在手动缩放或者全览状态，那么更新自动调节的比例尺
            updateAutoZoomLevel();
        }
    }

    /**
     * Copies the option rects into a fresh list, so the rects that addExtDodgeRect appends later
     * go into this agent's list and not into the options' list.
     */
    private void updateDodgeRectList(@NotNull NaviViewOptions options) {
        List<Rect> autoLevelDodgeRectList = new ArrayList<>();
        List<Rect> userDodgeRectList = options.getAutoLevelDodgeRectList();
        for (int i = 0; i < ListUtils.getCount(userDodgeRectList); i++) {
            autoLevelDodgeRectList.add(ListUtils.getItem(userDodgeRectList, i));
        }
        mCustomDodgeRectList = autoLevelDodgeRectList;
        addExtDodgeRect();
    }

    @Override
    public void onViewBind() {
        super.onViewBind();
        getStateMachine().addOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
        getWhiteboard().registerMessageHandler("get_auto_level_enable", getAutoLevelEnableHandler);
    }

    @Override
    public void onViewUnBind() {
        super.onViewUnBind();
        getStateMachine().removeOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
        getWhiteboard().unregisterMessageHandler("get_auto_level_enable", getAutoLevelEnableHandler);
    }

    private StateMachineAdapter.OnOpAndOvChangeListener mOnOpAndOvChangeListener = new StateMachineAdapter.OnOpAndOvChangeListener() {
        @Override
        public void onOperateChanged(NaviStatusSnapshot status) {
            // Only acts once both operate and overview are off; entering either state changes
            // nothing here.
            if (status.isOperate() || status.isOverview()) {
                return;
            }
            // 退出手动缩放或者全览状态时，更新比例尺
            updateAutoZoomLevel();
        }
    };

    /**
     * Needs auto zoom enabled and a matched location; sends a camera at the last eased zoom with
     * tilt 0 and the current bearing, so the view returns to auto zoom without waiting for the
     * next location.
     */
    private void updateAutoZoomLevel() {
        if (!checkOpenAutoZoom()) {
            return;
        }
        ICommonData commonData = Navigator.getInstance().getCommonData();
        if (commonData == null) {
            return;
        }
        NaviLocation lastLocation = commonData.getLastMatchLocation();
        if (lastLocation != null && getMtMap().getCameraPosition() != null) {
            CameraPosition cameraPosition = createCameraPosition(lastLocation, mLastFinalZoom, 0.0f, getMtMap().getCameraPosition().bearing);
            getWhiteboard().queryMessage("update_location_camera", cameraPosition);
        }
    }

    /**
     * Answers "get_auto_level_enable" queries from other agents with the current result of
     * checkOpenAutoZoom as a Boolean.
     */
    private Whiteboard.MessageHandler getAutoLevelEnableHandler = new Whiteboard.MessageHandler() {
        @Override
        public Object handleMessage(Object object) {
            return checkOpenAutoZoom();
        }
    };

    @Override
    public void onLocationUpdate(NaviLocation location) {
        super.onLocationUpdate(location);
        if (location == null) {
            return;
        }
        float mapZoomLevel = getMtMap().getZoomLevel();
        float mapTilt = getMtMap().getCameraPosition() != null ? getMtMap().getCameraPosition().tilt : 0.0f;
        CameraPosition cameraPosition;
        if (checkOpenAutoZoom()) {
            long time = System.currentTimeMillis();
            float mapRotate = getAutoLevelMapRotate(location);
            // Only the target is throttled; easing toward the cached target still runs on every
            // location update.
            if (needCalcLevel(time)) {
                LevelGuideModel curGuidePoint = Navigator.getInstance().getNextGuidePoint();
                AutoZoomRaptor.checkAutoZoom(getCallManager(), curGuidePoint);
                mLastTargetZoom = calcAutoLevel(mapZoomLevel, mapRotate, location, mLastFinalZoom, curGuidePoint, getDefaultZoom());
                printDebugInfo(curGuidePoint);
            }
            // A negative cached target means no calculation has produced a level yet, so the
            // default zoom is eased toward instead.
            float targetZoom = mLastTargetZoom < 0 ? getDefaultZoom() : mLastTargetZoom;
            mLastFinalZoom = getFinalZoom(mapZoomLevel, targetZoom, time);
            cameraPosition = createCameraPosition(location, mLastFinalZoom, mapTilt, mapRotate);
        } else {
            // Manual path: zoom comes from getManualZoomLevel and bearing from route matching,
            // with the current tilt kept.
            cameraPosition = createCameraPosition(location, getManualZoomLevel(), mapTilt, getNotAutoLevelMapRotate(location));
        }
        getWhiteboard().queryMessage("update_location_camera", cameraPosition);
    }

    /**
     * 非自动缩放模式（手动缩放）的地图方向
     */
    private float getNotAutoLevelMapRotate(@NotNull NaviLocation location) {
        // Non-RW engines follow the location bearing; RW uses the matched route bearing when the
        // match allows it.
        if (!EngineTypeHelper.isRW(this)) {
            //直接使用定位方向
            return location.bearing;
        }

        // 依赖于matchInfo的匹配结果
        NaviPath naviPath = Navigator.getInstance().getCommonData().getCurrentNaviPath();
        if (naviPath == null) {
            return location.bearing;
        }

        LocMatchInfo matchInfo = MapUtils.get(Navigator.getInstance().getCommonData().getLastLocPathMathInfoMap(), naviPath.routeId);
        float mapBearing = getMapBearing();
        // When unmatched, the map keeps its existing bearing, and the location bearing is used
        // only if there is no camera (NaN).
        if (isYaw(matchInfo)) {
            //如果当前推算或者未匹配，使用地图之前的bearing
            return Float.isNaN(mapBearing) ? location.bearing : mapBearing;
        } else {
            // A negative routeBearing is treated as unavailable, so the raw location bearing is
            // used.
            if (matchInfo.routeBearing < 0) {
                return location.bearing;
            } else {
                // 使用匹配的角度
                return matchInfo.routeBearing;
            }
        }
    }

    /**
     * A null match or any matchType other than 0 counts as not matched.
     */
    private boolean isYaw(LocMatchInfo locMatchInfo) {
        return locMatchInfo == null || locMatchInfo.matchType != 0;
    }

    /**
     * NaN signals that the map has no camera position, which callers check with Float.isNaN.
     */
    private float getMapBearing() {
        CameraPosition cameraPosition = getMtMap().getCameraPosition();
        return cameraPosition == null ? Float.NaN : cameraPosition.bearing;
    }

    private float getManualZoomLevel() {
        float mtMapZoomLevel = getMtMap().getZoomLevel();
        // While the user is operating the map, their current zoom is kept untouched.
        if (getStateMachine().isOperateState()) {
            return mtMapZoomLevel;
        }

        float minLevel;
        float maxLevel;
        if (EngineTypeHelper.isRW(this)) {
            //云端控制的缩放范围，需要校验
            minLevel = Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_manual_zoom_ride_min_level;
            maxLevel = Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_manual_zoom_ride_max_level;
        } else {//车的
            minLevel = Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_manual_zoom_drive_min_level;
            maxLevel = Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_manual_zoom_drive_max_level;
        }

        // Invalid cloud bounds leave the zoom as is; otherwise it is clamped, e.g. min 15 and max
        // 18 turn a map zoom of 19 into 18 and 14 into 15.
        if (minLevel > maxLevel || minLevel < 0 || maxLevel < 0) {
            //异常的云端数据不处理
            return mtMapZoomLevel;
        } else {
            //处理一下最大和最小缩放级别
            if (mtMapZoomLevel >= minLevel && mtMapZoomLevel <= maxLevel) {
                return mtMapZoomLevel;
            }
            return mtMapZoomLevel < minLevel ? minLevel : maxLevel;
        }

    }

    private float getDefaultZoom() {
        // 默认比例尺
        return EngineTypeHelper.isRW(this) ? 16f : 17f;
    }

    /**
     * Runs only with the debug flag set and a guide point; sends the zooms, guide bounds, type and
     * last passing point boxes to the debug view.
     */
    private void printDebugInfo(LevelGuideModel curGuidePoint) {
        if (!isShowScreenPoints) {
            return;
        }
        if (curGuidePoint == null) {
            return;
        }
        mMsgHolder.curZoomLevel = mLastFinalZoom;
        mMsgHolder.targetZoomLevel = mLastTargetZoom;
        mMsgHolder.maxZoomLevel = curGuidePoint.mMaxLevel;
        mMsgHolder.minZoomLevel = curGuidePoint.mMinLevel;
        mMsgHolder.type = curGuidePoint.mType;
        if (!ListUtils.isEmpty(mDebugProperRect)) {
            mMsgHolder.rectS = mDebugProperRect.toArray(new Rect[0]);
        }
        getWhiteboard().queryMessage("update_debug_view", mMsgHolder);
        getWhiteboard().queryMessage("debug_view_draw_rect", mMsgHolder);
    }

    /**
     * 校验是否开启自动调节比例尺
     */
    private boolean checkOpenAutoZoom() {
        //云平台控制是否开启自动缩放功能
        if (!Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_auto_level) {
            return false;
        }

        if (!Navigator.getInstance().getCommonData().isNavigating()) {
            return false;
        }

        return getNaviViewOptions().isAutoChangeZoom()
                && !getStateMachine().isOperateState() && !getStateMachine().isOverViewState()
                && !getStateMachine().isViewStateChanging()
                && !EngineTypeHelper.isRW(this);//RW引擎不使用自动缩放
    }

    /**
     * 自动缩放时使用的地图方向，非车头朝上时为0
     */
    private float getAutoLevelMapRotate(NaviLocation location) {
        float autoLevelMapRotate = location.bearing + getAutoLevelRotation(location);
        return !getStateMachine().isHeadUpState() ? 0 : autoLevelMapRotate;
    }

    private float getAutoLevelRotation(@NotNull NaviLocation location) {
        // A missing or non-Float whiteboard answer counts as no extra rotation.
        Float rotation = TypeUtil.safeCast(ListUtils.getSingle(getWhiteboard().queryMessage("get_auto_rotate", location)), Float.class);
        if (rotation == null) {
            return 0;
        }
        return rotation.floatValue();
    }

    /**
     * Returns null for a null location; callers here check the location before using the result.
     */
    private CameraPosition createCameraPosition(NaviLocation location, float zoom, float tilt, float bearing) {
        if (location == null) {
            return null;
        }
        return new CameraPosition(location.getLatLng(), zoom, tilt, bearing);
    }

    private void initDebug() {
        // Read once at construction, so later changes to this debug flag are not seen by this
        // agent.
        isShowScreenPoints = Navigator.getInstance().getNavigateDebugger().isFlagAccess(8);
    }

    /**
     * Draws the last point of the guide point's segment, the guide point itself, as the
     * next-coordinate marker for the debugger.
     */
    private void drawDebugPoint(LevelGuideModel curGuidePoint) {
        NaviPoint lastPoint = ListUtils.getLast(curGuidePoint.mPoints);
        if (lastPoint == null) {
            return;
        }
        Navigator.getInstance().getNavigateDebugger().drawLoc(INavigateDebuggerListener.LocType.NAVI_NEXT_COOR, -1, lastPoint.getLatLng(), isShowScreenPoints);
    }

    /**
     * E.g. last calculation at 1000: time 1250 is skipped; time 1251 records 1251 and allows a new
     * calculation.
     */
    private boolean needCalcLevel(long time) {
        if (time - mLastCalcTime <= CALC_TIME) {
            return false;
        }
        mLastCalcTime = time;
        return true;
    }

    //缓速滑动过程
    private float getFinalZoom(float sourceZoom, float targetZoom, long time) {
        float rate = (time - mLastMoveTime) / 1000.0F;
        mLastMoveTime = time;
        return sourceZoom + (targetZoom - sourceZoom) * Math.min(rate, 1.0F);
    }

    /**
     * Bounds come from cloud config and are replaced by the guide point's own bounds when nonzero;
     * without a guide point the current zoom is clamped, e.g. 19 with max 18 gives 18.
     */
    private float calcAutoLevel(float sourceZoom, float mapRotate, NaviLocation location, float lastTargetZoom, LevelGuideModel curGuidePoint, float defaultZoom) {
        float max = Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_auto_zoom_max_level;
        float min = Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_auto_zoom_min_level;
        if (curGuidePoint == null) {
            return Math.min(Math.max(sourceZoom, min), max);
        }
        min = curGuidePoint.mMinLevel != 0 ? curGuidePoint.mMinLevel : min;
        max = curGuidePoint.mMaxLevel != 0 ? curGuidePoint.mMaxLevel : max;
        sourceZoom = Math.min(Math.max(sourceZoom, min), max);
        NaviPath path_ = Navigator.getInstance().getCurrentRoute();
        if (path_ == null) {
            return sourceZoom;
        }
        if (location == null) {
            return sourceZoom;
        }
        int coordIndex = location.matchInfo.coordIndex;

        // A negative coordIndex means the location has no position on the route, so the default
        // zoom is used.
        if (coordIndex < 0) {
            return defaultZoom;
        }
        NaviPoint projectionPoint = new NaviPoint(location.latitude, location.longitude);

        // The points are stored on the guide model so needKeepLevel and drawDebugPoint can read
        // its last point later.
        NaviPoint[] points = getPoints(path_, coordIndex, curGuidePoint.mIndex, projectionPoint);
        curGuidePoint.mPoints = points;
        drawDebugPoint(curGuidePoint);

        if (curGuidePoint.mPoints == null || curGuidePoint.mPoints.length <= 0) {
            return sourceZoom;
        }
        if (curGuidePoint.isInvalid()) {
            // Before any target exists the default zoom is used; afterwards the clamped current
            // zoom is kept.
            return lastTargetZoom < 0 ? defaultZoom : sourceZoom;
        }
        // When the region flag is off, link and guide-point rules run first, and any non-null
        // level they give skips the search.
        if (!Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_auto_level_region) {
            Float level = additionStrategy(location.linkIndex, curGuidePoint, sourceZoom, path_, lastTargetZoom);
            if (level != null) {
                return level;
            }
        }

        return calcProperLevel(sourceZoom, mapRotate, min, max, curGuidePoint.mPoints);
    }

    /**
     * A link missing at linkIndex yields the clamped current zoom, which is non-null and so also
     * skips the search.
     */
    private Float additionStrategy(int linkIndex, LevelGuideModel curGuidePoint, float sourceZoom, NaviPath path_, float lastTargetZoom) {
        NaviLink link = ListUtils.getItem(path_.links, linkIndex);
        if (link == null) {
            return sourceZoom;
        }

        //立交、匝道等link使用16.5级
        float linkLevel = getLinkLevel(link, sourceZoom);
        // -1 from getLinkLevel means no link property matched.
        if (linkLevel != -1) {
            return linkLevel;
        }

        //立交内保持一个点的缩放级别不变
        if (mCurLevelGuidePoint == null) {
            mCurLevelGuidePoint = curGuidePoint;
        }
        // Comparing indexes stops a guide point with an equal or smaller index from replacing the
        // tracked one.
        if (curGuidePoint.mIndex > mCurLevelGuidePoint.mIndex) {
            mLastLevelGuidePoint = mCurLevelGuidePoint;
            mCurLevelGuidePoint = curGuidePoint;
        }
        if (needKeepLevel(mCurLevelGuidePoint, mLastLevelGuidePoint)) {
            return lastTargetZoom;
        }
        return null;
    }

    /**
     * Keeps the level only for two guide points on the same route (equal mMd5), with the current
     * one later and their endpoints at most 150 apart as given by calculateLineDistance.
     */
    private boolean needKeepLevel(LevelGuideModel currentPoint, LevelGuideModel lastPoint) {
        if (currentPoint == null || lastPoint == null) {
            return false;
        }
        if (!TextUtils.equals(currentPoint.mMd5, lastPoint.mMd5)) {
            return false;
        }

        // 仅当当前点在上一个点之后
        if (currentPoint.mIndex <= lastPoint.mIndex) {
            return false;
        }
        NaviPoint currentLastPoint = ListUtils.getLast(currentPoint.mPoints);
        NaviPoint lastPointLastPoint = ListUtils.getLast(lastPoint.mPoints);

        if (currentLastPoint == null || lastPointLastPoint == null) {
            return false;
        }

        float lineDistance = com.sankuai.meituan.mapsdk.maps.MapUtils.calculateLineDistance(currentLastPoint.getLatLng(), lastPointLastPoint.getLatLng());

        //两个引导点的终点相距较近时保持级别
        return lineDistance <= 150;
    }

    /**
     * Binary search for the highest zoom in [min, max] at which the points pass; the upper bound
     * gets 0.01 added so max itself can be reached, and the loop ends when the gap is at most
     * 0.01.
     */
    private float calcProperLevel(float sourceZoom, float mapRotate, float min, float max, NaviPoint[] points) {

        float shortboundMax = max + 0.01F;
        float shortboundMin = min;
        float areaPercent = UIAbbr.cloud().mt_navi_auto_level_screen_area_percent;
        int margin = getMargin();

        if (areaPercent <= 0) {
            // E.g. min 14, max 18: the first center is 16.005; if it passes the search moves up,
            // else down. It relies on every lower zoom passing whenever a higher one does.
            while (shortboundMax - shortboundMin > 0.01F) {
                float center = (shortboundMin + shortboundMax) / 2;
                if (isAvailableLevel(center, mapRotate, points, margin)) {
                    shortboundMin = center;
                } else {
                    shortboundMax = center;
                }
            }
        } else {
            // Queried once before the loop; while the crossing view is showing, the small-area
            // rule never accepts a level.
            boolean isShowCross = TypeUtil.safeUnbox(getWhiteboard().querySingleMessage("get_showing_cross", null, Boolean.class), false);

            while (shortboundMax - shortboundMin > 0.01F) {
                float center = (shortboundMin + shortboundMax) / 2;
                Point[] screenPoints = getScreenPoint(center, mapRotate, points);
                // With areaPercent set, a level also passes when the route stays clear of the
                // upper part of the screen (see isExtremeSmallArea).
                if (isAvailableLevel(screenPoints, margin) || isExtremeSmallArea(screenPoints, areaPercent, isShowCross)) {
                    shortboundMin = center;
                } else {
                    shortboundMax = center;
                }
            }
        }

        // If the search ends below the current zoom but the current zoom still passes with 30% of
        // the margin, the current zoom is kept instead of zooming out.
        if (shortboundMin < sourceZoom && isAvailableLevel(sourceZoom, mapRotate, points, (int) (margin * 0.3f))) {
            return sourceZoom;
        }
        // If no center passed, this is min, returned without checking it.
        return shortboundMin;
    }

    private boolean isAvailableLevel(float zoom, float mapRotate, NaviPoint[] points, int margin) {
        Point[] screenPoints = getScreenPoint(zoom, mapRotate, points);
        return isAvailableLevel(screenPoints, margin);
    }

    /**
     * Show bound and cover rects are recomputed on every call. Each point must lie inside the show
     * bound and its box of side 2 × margin must touch no cover rect; no points pass.
     */
    private boolean isAvailableLevel(Point[] screenPoints, int margin) {
        Rect showBound = getShowBound();
        Rect[] coverBounds = getCoverBound(getStateMachine().isHeadUpState());

        if (screenPoints == null || screenPoints.length == 0) {
            return true;
        }
        List<Rect> debugList = new ArrayList<>();
        for (Point point : screenPoints) {
            //屏幕之外
            if (!showBound.contains(point.x, point.y)) {
                return false;
            }

            Rect pointBound = new Rect(point.x - margin, point.y - margin, point.x + margin, point.y + margin);
            //被浮层遮挡
            for (Rect ext : coverBounds) {
                if (Rect.intersects(pointBound, ext)) {
                    return false;
                }
            }
            if (isShowScreenPoints) {
                debugList.add(pointBound);
            }
        }
        // Replaced only when every point passes, so the debug boxes always show the last passing
        // level.
        mDebugProperRect = debugList;
        return true;
    }

    /**
     * Accepts a level whose route stays in the lower areaPercent of the show bound, only in
     * head-up state without the crossing view.
     */
    private boolean isExtremeSmallArea(Point[] screenPoints, float areaPercent, boolean isShowCross) {
        if (screenPoints == null || screenPoints.length == 0 || areaPercent <= 0) {
            return false;
        }
        //路口大图不处理极小区域的问题
        if (isShowCross) {
            return false;
        }
        //非车头朝上时不处理极小区域的问题
        if (!getStateMachine().isHeadUpState()) {
            return false;
        }

        Rect checkRect = getShowBound();
        // E.g. show bound top 0, bottom 2000 and areaPercent 0.3 give threshold 1400, so the upper
        // 1400 pixels form the edge rectangle.
        int threshold = checkRect.top + (int) ((checkRect.bottom - checkRect.top) * (1 - areaPercent));
        Rect edgeRect = new Rect(checkRect.left, checkRect.top, checkRect.right, threshold);
        for (int i = 1; i < ListUtils.getCount(screenPoints); i++) {

            Point start = ListUtils.getItem(screenPoints, i - 1);
            Point end = ListUtils.getItem(screenPoints, i);
            if (start == null || end == null) {
                continue;
            }
            //相邻的两个点和检测边界有交叉
            if (CommonDodgeHelper.isRectLineDodge(edgeRect, start, end)) {
                return false;
            }
        }
        // Reports each accepted small-area case to the monitor when the cloud switch is on.
        if (UIAbbr.cloud().mt_navi_auto_level_screen_area_monitor_enable) {
            mExtremeSmallAreaMonitor.monitor();
        }
        return true;
    }

    /**
     * Slot 0 holds the location; then lastIndex path points starting after coordIndex. E.g.
     * coordIndex 10 and guide index 14 give 5 points: location, then path points 11 to 14.
     */
    private NaviPoint[] getPoints(NaviPath path_, int coordIndex, int curPointIndex, NaviPoint projectionPoint) {
        NaviPoint[] allLinkPoint = path_.points;
        if (allLinkPoint == null) {
            return null;
        }
        // A guide index behind the matched index gives 0, leaving an array of just the location.
        int lastIndex = Math.max(curPointIndex - coordIndex, 0);
        NaviPoint[] levelPoints = new NaviPoint[lastIndex + 1];
        ListUtils.copyArray(allLinkPoint, coordIndex + 1, levelPoints, 1, lastIndex);
        if (levelPoints.length > 0) {
            levelPoints[0] = projectionPoint;
        }
        return levelPoints;
    }

    /**
     * The first matching property code decides: interchange, ramp and IC entry or exit give 16.5,
     * an in-road intersection keeps the given level, and no match returns -1.
     */
    private float getLinkLevel(NaviLink link, float level) {
        if (link == null) {
            return -1.0F;
        }

        for (NaviLinkProp prop : link.props) {
            if (prop == null) {
                continue;
            }
            for (int propCode : prop.props) {
                if (propCode == LinkPropParams.JCT) {
                    return IC_LEVEL;
                } else if (propCode == LinkPropParams.INTERSECTION_WITHIN_LINE) {
                    //道路内路口，保持现在的level不变
                    return level;
                } else if (propCode == LinkPropParams.IN_IC) {
                    return IC_LEVEL;
                } else if (propCode == LinkPropParams.OUT_IC) {
                    return IC_LEVEL;
                } else if (propCode == LinkPropParams.ORDINARY_ROAD_RAMP) {
                    return IC_LEVEL;
                }
            }
        }
        return -1.0F;
    }

    /**
     * Uses the agent view's own bounds in its parent; only left and right are inset, top and
     * bottom are the full height.
     */
    private Rect getShowBound() {
        //左右边界都添加35dp的位移
        Rect bound = new Rect();
        bound.left = getView().getLeft() + PhoneUtils.dp2px(35.0F);
        bound.top = getView().getTop();
        bound.right = getView().getRight() - PhoneUtils.dp2px(35.0F);
        bound.bottom = getView().getBottom();
        return bound;
    }

    /**
     * The first slots hold panel view rects, and the custom dodge rects fill the trailing slots
     * reserved by getViewUiBound.
     */
    private Rect[] getCoverBound(boolean isHeadUp) {
        View[] views = isHeadUp ? mHeadUpViews : mNorthUpViews;

        Rect[] bounds = getViewUiBound(views, ListUtils.getCount(mCustomDodgeRectList));
        for (int i = 0; i < ListUtils.getCount(mCustomDodgeRectList); i++) {
            Rect rect = ListUtils.getItem(mCustomDodgeRectList, i);
            ListUtils.set(bounds, ListUtils.getCount(views) + i, rect);
        }
        return bounds;
    }

    /**
     * Posted so the measurements run after layout, when view positions are set; each rect is
     * appended to whatever list is current when it runs.
     */
    private void addExtDodgeRect() {
        if (mtNaviSettingView != null) {
            mtNaviSettingView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    rect.left = mtNaviSettingView.getLeft();
                    // The rect runs from a fixed height above the screen bottom down to the
                    // setting view's bottom, across the setting view's width.
                    rect.top = PhoneUtils.getScreenHeight(getContext()) - BOTTOM_SETTING_VIEW_HEIGHT;//workaround：底部浮窗高度使用常量，不直接取highView高度
                    rect.right = mtNaviSettingView.getRight();
                    rect.bottom = mtNaviSettingView.getBottom();
                    mCustomDodgeRectList.add(rect);
                }
            });
        }
        // 将信息面板下方的车道线区域加入避让矩形列表
        if (infoPanel != null) {
            infoPanel.post(new Runnable() {
                @Override
                public void run() {
                    // A strip starting at the panel's bottom and as tall as the lane line plus its
                    // top margin and a cloud extra margin.
                    Rect rect = new Rect();
                    rect.left = infoPanel.getLeft();
                    rect.top = infoPanel.getBottom();
                    rect.right = infoPanel.getRight();
                    rect.bottom = infoPanel.getBottom();
                    rect.bottom += (int) (PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_lane_line_height)
                            + PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_lane_line_margin_top)
                            + PhoneUtils.dp2px(UIAbbr.cloud().mt_navi_auto_level_guide_point_top_extra_margin));
                    mCustomDodgeRectList.add(rect);
                }
            });
        }

    }

    /**
     * Null or invisible views leave an empty Rect in their slot; the extCount trailing slots stay
     * null for the caller to fill.
     */
    private Rect[] getViewUiBound(View[] views, int extCount) {
        Rect[] rects = new Rect[views.length + extCount];
        for (int i = 0; i < views.length; i++) {
            Rect rect = new Rect();
            View view = views[i];
            if (view != null && view.getVisibility() == View.VISIBLE) {
                rect.left = view.getLeft();
                rect.top = view.getTop();
                rect.right = view.getRight();
                rect.bottom = view.getBottom();
            }
            rects[i] = rect;
        }
        return rects;
    }

    /**
     * Null points are skipped. A camera is built centered on the first point at the candidate zoom
     * and bearing, and all points are projected with it without moving the map.
     */
    private Point[] getScreenPoint(float zoomLevel, float mapRotate, NaviPoint[] naviPoints) {
        if (naviPoints == null) {
            return null;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (NaviPoint naviPoint : naviPoints) {
            if (naviPoint != null) {
                latLngs.add(naviPoint.getLatLng());
            }
        }
        LatLng[] latLngArray = latLngs.toArray(new LatLng[0]);
        CameraPosition cameraPosition = new CameraPosition(latLngArray[0], zoomLevel, Float.NaN, mapRotate); //bear只影响投影点点偏移
        return getMtMap().getProjection().toScreenLocationByCameraPosition(latLngArray, cameraPosition);
    }
}
