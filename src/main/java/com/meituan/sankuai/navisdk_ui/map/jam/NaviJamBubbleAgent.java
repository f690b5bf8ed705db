/*
 * Keeps one congestion bubble marker on the navigation map, fed by congestion info arriving on the
 * whiteboard and placed along the congested stretch of the current route ahead of the car. Three
 * fields hold the shared state: the latest congestion info, the descriptor holding the bubble's
 * position and icon, and the map marker itself. A congestion message rebuilds the descriptor when
 * needed and creates or moves the marker. Camera messages then re-check visibility and move the
 * bubble when it collides with screen regions such as the cross view, top and bottom bars or the
 * car. Clearing the map or changing the main route removes all three pieces of state, so nothing
 * moves until new congestion info arrives.
 */
package com.meituan.sankuai.navisdk_ui.map.jam;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.TrafficCongestionInfo;
import com.meituan.sankuai.navisdk.infrastructure.report.JamBubbleRaptor;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.IWhiteboard;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.tbt.NaviPathPointMapHelper;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.map.MapViewAgent;
import com.meituan.sankuai.navisdk_ui.map.collision.DodgeRect;
import com.meituan.sankuai.navisdk_ui.map.collision.DodgeResult;
import com.meituan.sankuai.navisdk_ui.map.collision.LocationPoint;
import com.meituan.sankuai.navisdk_ui.map.collision.NaviMarkerDescriptor;
import com.meituan.sankuai.navisdk_ui.map.route.CalculateRouteSuccessBean;
import com.meituan.sankuai.navisdk_ui.map.suggest.CameraChangeFilter;
import com.meituan.sankuai.navisdk_ui.map.suggest.CommonDodgeHelper;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOverlayOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.MarkerUtils;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;
import com.meituan.sankuai.navisdk_ui.utils.debugger.DebugLayerAgent;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NaviJamBubbleAgent extends BaseNaviAgent {

    /**
     * The one bubble marker on the map. It stays null until a position is first resolved, and it
     * is reset to what MarkerUtils.remove returns.
     */
    private Marker mJamMarker;

    private DodgeRectHelper mDodgeRectHelper;
    /**
     * Latest congestion info, replaced by each traffic_congestion message. While it is null,
     * moving the bubble and computing screen points both do nothing.
     */
    private TrafficCongestionInfo mTrafficCongestionInfo;

    /**
     * The bubble's current placement: position variant index, LatLng and route coordinate index.
     * Other agents read it through get_jam_bubble, so it can be null.
     */
    private NaviMarkerDescriptor mMarkerDescriptor;

    /**
     * Only consulted when the cloud flag mt_navi_fix_perf_route_bubble is on, to decide whether a
     * colliding camera change should trigger any work.
     */
    @NotNull
    private CameraChangeFilter mCameraChangeFilter;

    @NotNull
    private JamBubbleDodgeHelper mDodgeHelper;
    private CommonDodgeHelper mCommonDodgeHelper;

    /**
     * The helpers are built before the handlers are registered, because every handler goes through
     * them.
     */
    public NaviJamBubbleAgent(AgentManager manager, View view) {
        super(manager, view);
        mCameraChangeFilter = new CameraChangeFilter();
        mCommonDodgeHelper = new CommonDodgeHelper(getMtMap());
        mDodgeHelper = new JamBubbleDodgeHelper(getMtMap(), getView(), mCommonDodgeHelper);
        mDodgeRectHelper = new DodgeRectHelper(getMtMap(), getView());

        // Route recalculation only matters to the bubble when the main path changed. Other
        // recalculations leave the marker where it is.
        getWhiteboard().registerMessageHandler("msg_key_calculate_success", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                CalculateRouteSuccessBean msg = TypeUtil.safeCast(message, CalculateRouteSuccessBean.class);
                if (msg == null) {
                    return null;
                }

                //切主路线后，移除气泡
                if (msg.isMainPathChanged) {
                    removeJamBubbleMarker();
                }

                return null;
            }
        });

        // Acts only on camera changes flagged as collisions with a camera position. With the cloud
        // flag on, the filter decides first; with it off, every such change re-checks visibility
        // and position.
        getWhiteboard().registerMessageHandler("camera_change", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                if (message instanceof MapViewAgent.CameraChangeMsg) {
                    MapViewAgent.CameraChangeMsg msg = (MapViewAgent.CameraChangeMsg) message;
                    if (msg.isCollision && msg.mCameraPosition != null) {
                        if (Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_fix_perf_route_bubble) {
                            if (mCameraChangeFilter.isCollision(NaviJamBubbleAgent.this)) {
                                checkVisibility(msg.mCameraPosition.zoom);
                                moveMarkerWhenNeed();
                            }
                        } else {
                            checkVisibility(msg.mCameraPosition.zoom);
                            moveMarkerWhenNeed();
                        }
                    }
                }
                return null;
            }
        });

        // When the camera settles, visibility and placement are re-checked without the filter, so
        // a change the filter skipped is still caught here.
        getWhiteboard().registerMessageHandler("camera_change_finish", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                if (message instanceof CameraPosition) {
                    CameraPosition position = (CameraPosition) message;
                    checkVisibility(position.zoom);
                    moveMarkerWhenNeed();
                }

                return null;
            }
        });

        getWhiteboard().registerMessageHandler("traffic_congestion", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                TrafficCongestionInfo msg = TypeUtil.safeCast(message, TrafficCongestionInfo.class);
                if (msg == null) {
                    return null;
                }

                // Each congestion message is passed to the reporting helper before any state
                // changes.
                JamBubbleRaptor.checkJamBubbleData(getCallManager(), msg);

                // The old info is captured before the field is overwritten. needUpdateMarker
                // compares it with the new info, and checkJamMarkerNeedCreate reads the new field,
                // so this order is required.
                TrafficCongestionInfo oldInfo = mTrafficCongestionInfo;
                mTrafficCongestionInfo = msg;
                float zoom = getMtMap().getZoomLevel();
                if (checkJamMarkerNeedCreate()) {
                    showMarkerAndCheckPosition(oldInfo, checkJamMarkerNeedShow(zoom));
                } else if (mJamMarker != null) {
                    mJamMarker.setVisible(false);
                }

                return null;
            }
        });

        getWhiteboard().registerMessageHandler("get_jam_bubble", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                return mMarkerDescriptor;
            }
        });
    }

    @Override
    public void onViewUnBind() {
        super.onViewUnBind();
    }

    @Override
    public void onMapClear() {
        super.onMapClear();
        removeJamBubbleMarker();
    }

    @Override
    public void onStopNavigation(boolean backToMain) {
        super.onStopNavigation(backToMain);
        // Clears the dodge helper's pool on stopping navigation. The marker and descriptor are
        // left to onMapClear.
        mDodgeHelper.clearPool();
    }

    /**
     * The info is nulled as well, so camera messages cannot move a bubble back until a new
     * congestion message arrives.
     */
    private void removeJamBubbleMarker() {
        mJamMarker = MarkerUtils.remove(mJamMarker);
        mMarkerDescriptor = null;
        mTrafficCongestionInfo = null;
    }

    /**
     * Only toggles an existing marker. It never creates one, so before the first congestion
     * message this does nothing.
     */
    private void checkVisibility(float zoom) {
        boolean needShow = checkJamMarkerNeedShow(zoom);
        if (mJamMarker != null) {
            mJamMarker.setVisible(needShow);
        }
    }

    /**
     * Moves the bubble only when info, a placed descriptor and a marker all exist and the current
     * spot collides with one of the dodge rectangles.
     */
    private void moveMarkerWhenNeed() {
        if (mTrafficCongestionInfo == null) {
            return;
        }
        if (mMarkerDescriptor == null || mMarkerDescriptor.getLatLng() == null) {
            return;
        }

        if (mJamMarker == null) {
            return;
        }

        boolean dodged = mDodgeHelper.checkIsDodge(mMarkerDescriptor, getDodgeRectList());
        if (!dodged) {
            return;
        }

        // 尝试把气泡移动到合适的位置
        moveMarkerToBestPosition();
    }

    /**
     * 尝试把气泡移动到合适的位置
     */
    private void moveMarkerToBestPosition() {
        // The dodge helper picks both a position variant (icon and anchor) and a route point. A
        // null point clears the LatLng and sets the coordinate index to -1, which makes the next
        // showMarkerAndCheckPosition recompute the placement.
        LocationPoint[] screenRoad = calcScreenPoints();
        DodgeResult dodgeResult = mDodgeHelper.calculateSuggestPosition(screenRoad, getDodgeRectList(), mMarkerDescriptor);
        mMarkerDescriptor.setCurrentPositionIndex(dodgeResult.getPositionIndex());

        LocationPoint point = dodgeResult.getPoint();
        if (point == null) {
            mMarkerDescriptor.setLatLng(null);
            mMarkerDescriptor.setCoordIndex(-1);
        } else {
            mMarkerDescriptor.setLatLng(point.latLng);
            mMarkerDescriptor.setCoordIndex(point.getPathIndex());
        }

        NaviMarkerDescriptor.Position position = mMarkerDescriptor.getCurrentPosition();
        // With no usable position, the marker stays where it was drawn last.
        if (position == null || mMarkerDescriptor.getLatLng() == null) {
            return;
        }

        float[] offset = position.getAnchor();
        mJamMarker.setIcon(position.getIcon());
        mJamMarker.setAnchor(offset[0], offset[1]);
        mJamMarker.setPosition(mMarkerDescriptor.getLatLng());

        // Tells other whiteboard listeners that the bubble moved, so they can re-read
        // get_jam_bubble.
        getWhiteboard().queryMessage("jam_bubble_position_change", null);

        drawDebugMarkerRect();
    }

    private void drawDebugMarkerRect() {
        // 128: 调试绘制矩形开关
        if (!Navigator.getInstance().getNavigateDebugger().isFlagAccess(128)) {
            return;
        }
        DebugLayerAgent.MsgHolder holder = new DebugLayerAgent.MsgHolder();
        // Draws the current dodge rectangle under the key "jam". A missing descriptor sends a
        // single null rectangle.
        holder.rectS = new Rect[]{mMarkerDescriptor == null ? null : mMarkerDescriptor.getCurrentDodgeRect(getMtMap().getProjection())};
        holder.key = "jam";
        getWhiteboard().queryMessage("debug_view_draw_rect", holder);
    }

    /**
     * 显示气泡并检查位置
     * @param oldInfo 旧路况信息
     * @param needShow 显示
     * @param force 是否强制刷新
     */
    private void showMarkerAndCheckPosition(TrafficCongestionInfo oldInfo, boolean needShow, boolean force) {
        // The descriptor is rebuilt when forced, when none exists, or when visibility, total time
        // or remaining distance changed. Otherwise the earlier placement is reused. Duration goes
        // from seconds to milliseconds, for example 90 s becomes 90000.
        if (force || mMarkerDescriptor == null || needUpdateMarker(oldInfo, mTrafficCongestionInfo)) {
            int remainTrafficLight = mTrafficCongestionInfo.getTotalRemainDist();
            int remainDurationMilli = mTrafficCongestionInfo.getTotalTimeOfSeconds() * 1000;

            mMarkerDescriptor = JamBubbleMarkerHelper.buildMakerDescriptor(getContext(), remainTrafficLight, remainDurationMilli);
        }

        // A new placement is computed when none exists yet or the current one collides. If the
        // route has no screen points, the method stops here and no marker is created or updated.
        if (mMarkerDescriptor.getLatLng() == null || mDodgeHelper.checkIsDodge(mMarkerDescriptor, getDodgeRectList())) {
            LocationPoint[] screenRoad = calcScreenPoints();
            if (screenRoad == null) {
                return;
            }

            DodgeResult dodgeResult = mDodgeHelper.calculateSuggestPosition(screenRoad, getDodgeRectList(), mMarkerDescriptor);

            mMarkerDescriptor.setCurrentPositionIndex(dodgeResult.getPositionIndex());

            LocationPoint point = dodgeResult.getPoint();
            if (point == null) {
                mMarkerDescriptor.setLatLng(null);
                mMarkerDescriptor.setCoordIndex(-1);
            } else {
                mMarkerDescriptor.setLatLng(point.latLng);
                mMarkerDescriptor.setCoordIndex(point.getPathIndex());
            }
        }

        // A marker index of -1, left when no point was found, is below any matched car index of 0
        // or more. So that case also falls through to the last screen-route point.
        if (isBehindSelfCar()) {
            //气泡在自车后面时，放到路段的最后一个点
            LocationPoint[] screenRoad = calcScreenPoints();
            if (screenRoad == null) {
                return;
            }

            // Variant 0 is used for the fallback point. If the route list yields no last point,
            // the descriptor keeps its earlier LatLng.
            mMarkerDescriptor.setCurrentPositionIndex(0);
            LocationPoint location = ListUtils.getLast(screenRoad);
            if (location != null) {
                mMarkerDescriptor.setLatLng(location.latLng);
                mMarkerDescriptor.setCoordIndex(location.pathIndex);
            }
        }

        if (mMarkerDescriptor.getLatLng() == null) {
            return;
        }
        NaviMarkerDescriptor.Position position = mMarkerDescriptor.getCurrentPosition();
        if (position == null) {
            return;
        }
        float[] offset = position.getAnchor();

        // An existing marker is updated in place. Otherwise a new one is added, and if no options
        // can be built, mJamMarker stays null so the next call tries again.
        if (mJamMarker != null) {
            mJamMarker.setIcon(position.getIcon());
            mJamMarker.setAnchor(offset[0], offset[1]);
            mJamMarker.setPosition(mMarkerDescriptor.getLatLng());
            mJamMarker.setVisible(needShow);
        } else {
            MarkerOptions options = JamBubbleMarkerHelper.buildMarkerOptions(position.getIcon(), mMarkerDescriptor.getLatLng(), offset, needShow);
            if (options == null) {
                return;
            }
            mJamMarker = getMtMap().addMarker(options);
        }

        getWhiteboard().queryMessage("jam_bubble_position_change", null);

        drawDebugMarkerRect();
    }

    private void showMarkerAndCheckPosition(TrafficCongestionInfo oldInfo, boolean needShow) {
        showMarkerAndCheckPosition(oldInfo, needShow, false);
    }

    /**
     * A missing old info always forces a rebuild, and a missing new info never does. Otherwise any
     * change in bubble visibility, total seconds or remaining distance counts.
     */
    private boolean needUpdateMarker(TrafficCongestionInfo oldInfo, TrafficCongestionInfo newInfo) {
        if (oldInfo == null)
            return true;
        if (newInfo == null)
            return false;
        return oldInfo.isShowBubble() != newInfo.isShowBubble() || oldInfo.getTotalTimeOfSeconds() != newInfo.getTotalTimeOfSeconds() || oldInfo.getTotalRemainDist() != newInfo.getTotalRemainDist();
    }

    /**
     * 气泡位置在自车后
     */
    private boolean isBehindSelfCar() {
        ICommonData commonData = Navigator.getInstance().getCommonData();
        NaviLocation naviLocation = commonData.getLastMatchLocation();
        if (naviLocation == null || naviLocation.matchInfo == null) {
            return false;
        }
        int markerIndex = mMarkerDescriptor.getCoordIndex();
        if (naviLocation.matchInfo.coordIndex > markerIndex) {
            return true;
        }
        return false;
    }

    /**
     * 获取用于碰撞计算的矩形列表.
     *
     * @return 碰撞矩形列表
     */
    @NotNull
    private List<DodgeRect> getDodgeRectList() {
        // The list is rebuilt on every call from the current layout, so it reflects the current
        // cross view, car icon and eye rectangles. Screen regions use type 9 and the car uses type
        // 1.
        List<DodgeRect> dodgeRectList = new ArrayList<>();

        IWhiteboard whiteboard = getWhiteboard();
        boolean isShow = TypeUtil.safeUnbox(whiteboard.querySingleMessage("get_showing_cross", null, Boolean.class), false);
        // 顶部放大路口(显示时)
        if (isShow) {
            dodgeRectList.add(new DodgeRect().rect(mDodgeRectHelper.getTopDodgeRect()).type(9));
        }

        // 顶部固定区域
        dodgeRectList.add(new DodgeRect().rect(mDodgeRectHelper.getStableTopDodgeRect()).type(9));

        // 底部区域
        dodgeRectList.add(new DodgeRect().rect(mDodgeRectHelper.getBottomDodgeRect()).type(9));

        // 车
        BitmapDescriptor carIcon = null;
        // With no car bitmap configured, a null icon is passed to the car rectangle helper.
        if (getNaviViewOptions().getNaviViewOverlayOptions().getCarBitmap() != null) {
            carIcon = BitmapDescriptorFactory.fromBitmap(getNaviViewOptions().getNaviViewOverlayOptions().getCarBitmap());
        }

        dodgeRectList.add(new DodgeRect().rect(mDodgeRectHelper.getCarDodgeRect(carIcon)).type(1));

        // 眼睛
        dodgeRectList.addAll(mDodgeRectHelper.getEyeRect(this));

        // 不带矩形的类型 4 和 8
        dodgeRectList.add(new DodgeRect().type(4));
        dodgeRectList.add(new DodgeRect().type(8));

        // Debug flag 128 also draws the whole collision list each time it is built.
        if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(128)) {
            DebugLayerAgent.MsgHolder holder = new DebugLayerAgent.MsgHolder();
            holder.rectS = covertToRect(dodgeRectList);
            getWhiteboard().queryMessage("debug_view_draw_rect", holder);
        }

        return dodgeRectList;
    }

    // 用于debug绘制
    private Rect[] covertToRect(List<DodgeRect> dodgeRectList) {
        // The array matches the list length. Null list items leave null slots.
        Rect[] rects = new Rect[ListUtils.getCount(dodgeRectList)];
        for (int i = 0; i < ListUtils.getCount(dodgeRectList); i++) {
            DodgeRect item = ListUtils.getItem(dodgeRectList, i);
            if (item != null) {
                rects[i] = item.getRect();
            }
        }
        return rects;
    }

    /**
     * 获取拥堵路段在屏幕坐标系下的点，从当前位置之后开始.
     *
     * @return 屏幕坐标与经纬度组成的路线点
     */
    private LocationPoint[] calcScreenPoints() {
        // Returns null without a current route or congestion info. The congestion start and end
        // are mapped to route point indices using both their coordinates and their coordinate
        // indices.
        NaviPath naviPath = Navigator.getInstance().getCurrentRoute();
        if (naviPath == null) {
            return null;
        }

        if (mTrafficCongestionInfo == null) {
            return null;
        }

        int startIndex = getSDKPointIndex(naviPath, mTrafficCongestionInfo.getStartPoint(), mTrafficCongestionInfo.getStartCoordIndex());
        int endIndex = getSDKPointIndex(naviPath, mTrafficCongestionInfo.getEndPoint(), mTrafficCongestionInfo.getEndCoordIndex());

        // The arguments go end first, matching the parameter order of getScreenRoute.
        return getScreenRoute(endIndex, startIndex, naviPath);
    }

    /**
     * 获取坐标点在路线上的索引
     */
    private int getSDKPointIndex(NaviPath path, NaviLatLng latlng, int coordIndex) {
        return NaviPathPointMapHelper.locationMapPointIndex(path, coordIndex, new LatLng(latlng.getLatitude(), latlng.getLongitude()), "jamBubbleMarker");
    }

    /**
     * 路线上，当前位置的索引
     */
    private int getLocationCoordIndex() {
        // Returns -1 when there is no common data or no matched location. getScreenRoute treats -1
        // as a reason to give up.
        ICommonData commonData = Navigator.getInstance().getCommonData();
        if (commonData == null)
            return -1;

        NaviLocation naviLocation = commonData.getLastMatchLocation();
        if (naviLocation != null && naviLocation.matchInfo != null) {
            return naviLocation.matchInfo.coordIndex;
        }
        return -1;
    }

    /**
     * 获取路段在屏幕坐标系下的点集合，从当前位置之后开始.
     *
     * @param endIndex  路段终点
     * @param startIndex  路段起点
     * @param routeLine 路段
     * @return 屏幕坐标与经纬度组成的路线点
     */
    private LocationPoint[] getScreenRoute(int endIndex, int startIndex, @NotNull NaviPath routeLine) {
        int locationIndex = getLocationCoordIndex();
        if (locationIndex == -1) {
            return null;
        }

        // 下标从路段起点开始，且至少在当前位置之后一位
        int pathIndex = Math.max(locationIndex + 1, startIndex);
        int copyCount = Math.max(endIndex - pathIndex + 1, 0);

        NaviPoint[] naviPoint = new NaviPoint[copyCount + 1];
        // Unfilled slots stay null and are skipped below, so the result can have fewer points than
        // the array has slots.
        ListUtils.copyArray(routeLine.points, pathIndex, naviPoint, 0, copyCount);

        List<LatLng> points = new ArrayList<>();
        List<Integer> pathIndexList = new ArrayList<>();
        for (int i = 0; i < naviPoint.length; i++) {
            NaviPoint item = naviPoint[i];
            if (item != null) {
                points.add(item.getLatLng());
                // The index is taken from the array position, not from the list size, so skipped
                // nulls do not shift the route indices of later points.
                pathIndexList.add(i + pathIndex); // 记录原始索引, 非从0开始.
            }
        }

        LatLng[] latLngs = points.toArray(new LatLng[0]);

        // Screen positions come from the map's current projection, so they are only valid for the
        // camera at the time of the call.
        Point[] screenPoints = new Point[latLngs.length];
        for (int i = 0; i < ListUtils.getCount(latLngs); i++) {
            LatLng item = ListUtils.getItem(latLngs, i);
            screenPoints[i] = getMtMap().getProjection().toScreenLocation(item);
        }

        LocationPoint[] pathPoints = new LocationPoint[screenPoints.length];
        for (int i = 0; i < screenPoints.length; i++) {
            // Each LocationPoint pairs a screen point, its LatLng and its route index. The three
            // lists share the same order.
            LocationPoint locationPoint = new LocationPoint(ListUtils.getItem(screenPoints, i),
                    ListUtils.getItem(latLngs, i));

            locationPoint.setPathIndex(ListUtils.getItem(pathIndexList, i));
            pathPoints[i] = locationPoint;
        }

        return pathPoints;
    }

    /**
     * 判断是否需要创建路况marker.
     * @return 返回是否需要创建路况marker
     */
    private boolean checkJamMarkerNeedCreate() {
        // Missing overlay options count as the bubble being enabled. Only an explicit disable
        // blocks it.
        NaviViewOverlayOptions naviViewOverlayOptions = getNaviViewOptions().getNaviViewOverlayOptions();
        if (naviViewOverlayOptions != null && !naviViewOverlayOptions.isJamBubbleEnable()) {
            return false;
        }

        // 没有路况信息
        if (mTrafficCongestionInfo == null) {
            return false;
        }

        // 路况信息说明是否显示
        return mTrafficCongestionInfo.isShowBubble();
    }

    /**
     * 根据全览状态和zoom等级，决定路况Marker现在是否显示.
     * @param zoom 当前地图zoom等级
     * @return 是否需要显示路况
     */
    private boolean checkJamMarkerNeedShow(float zoom) {
        // Showing needs everything creation needs, plus not being in overview and a zoom at which
        // isJamMarkerNeedHide is false.
        if (!checkJamMarkerNeedCreate()) {
            return false;
        }

        // 全览状态不显示
        if (getStateMachine().isOverViewState()) {
            return false;
        }

        return !UiConstants.MarkerParam.isJamMarkerNeedHide(zoom);
    }

    @Override
    public void onStyleChanged(boolean isDay, boolean animated) {
        super.onStyleChanged(isDay, animated);
        if (getMtMap() == null) {
            return;
        }

        if (checkJamMarkerNeedCreate()) {
            // force is true, so the descriptor and its icon are rebuilt for the new style even
            // when the congestion info is unchanged. The current info is passed as the old info.
            showMarkerAndCheckPosition(mTrafficCongestionInfo, checkJamMarkerNeedShow(getMtMap().getZoomLevel()), true);
        } else if (mJamMarker != null) {
            mJamMarker.setVisible(false);
        }
    }
}
