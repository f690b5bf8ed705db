/*
 * Draws the navigation routes as map polylines and keeps them in step with route calculation,
 * traffic updates, style and option changes, and location updates. Each drawn path has a colored
 * route line in mRouteLineMap and a gray background line in mBgLineMap, both keyed by NaviPath.
 * After a successful calculation, mergeRoutes compares the drawn paths with the navigator's
 * current list, and drawRouteByMerge deletes, adds and refreshes lines. Per-path display status
 * comes from the whiteboard and is stored in mCurrentRoutesStatus, which getRouteStatus reads on
 * every draw. The main path's line is cached in mRouteMainLine so that location updates can erase
 * the part already travelled.
 */
package com.meituan.sankuai.navisdk_ui.map.route;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.DefaultCalculateRouteListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.DefaultNavigationListener;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.NaviOceanStatistic;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.tbt.model.NaviLink;
import com.meituan.sankuai.navisdk.tbt.model.NaviLinkName;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.MapUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOverlayOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NaviRouteAgent extends BaseNaviAgent {
    /**
     * Every method starts with a PatchProxy.isSupport check against this field. When that check
     * reports support, the call goes to PatchProxy.accessDispatch and the method body below it is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Status codes stored as values in mCurrentRoutesStatus. A highlighted path is drawn with
     * main-route colors and width, a low-lit path with the multiple-route style, and an invisible
     * path has both its route line and gray line hidden.
     */
    public static final int ROUTE_STATUS_HIGHLIGHT = 0;
    public static final int ROUTE_STATUS_LOWLIGHT = 1;
    public static final int ROUTE_STATUS_INVISIBLE = 2;

    /**
     * Fallback for MultiColorPattern.arrowSpacing, used by both line kinds whenever the overlay
     * options return a null route arrow space.
     */
    private static final int DEFAULT_ARROW_SPACING = 84;
    private BitmapDescriptor mArrowBmp;
    /**
     * Used as the arrow texture for every path that is not the main navi path, so alternative
     * routes still get a texture but show no visible arrows.
     */
    private BitmapDescriptor mArrowEmptyBmp;
    /**
     * Assigned only in mainRouteReadyCall and reset to null in clearAllPolyline. It holds the same
     * Polyline object as the main path's entry in mRouteLineMap, and it is the only line
     * updateTraceLine erases.
     */
    private Polyline mRouteMainLine;
    /**
     * Lookups go through NaviPath's equals and hashCode. Because this is a LinkedHashMap, the
     * remove-then-put in drawRouteLine moves a refreshed path to the end of the iteration order.
     */
    private Map<NaviPath, Polyline> mRouteLineMap;
    /**
     * Each entry is removed and rebuilt from scratch every time drawRouteBgLine runs for that
     * path. The map is also scanned on polyline clicks so that a tap on the gray line can select
     * its path.
     */
    private Map<NaviPath, Polyline> mBgLineMap;

    /**
     * Maps pathID to a ROUTE_STATUS_* value. An empty map makes getRouteStatus fall back to
     * highlighting the main path and low-lighting the others. It is replaced wholesale both in
     * updateAndDrawRoutes and by the route_status_update whiteboard handler.
     */
    private Map<Long, Integer> mCurrentRoutesStatus;

    /**
     * The last erase point and coordinate index accepted by updateTraceLine. A traffic-only
     * restyle replays them so the travelled part stays erased. An index of -1 means nothing has
     * been erased yet, and updateTraceLine ignores negative indexes.
     */
    private LatLng mLastEraseLatLng;
    private int mLastEraseCordIndex;

    public NaviRouteAgent(AgentManager manager) {
        super(manager);

        if (PatchProxy.isSupport(new Object[]{manager}, this, changeQuickRedirect, false, "75dde3602d767eb7345cb1bd3c8f53c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{manager}, this, changeQuickRedirect, false, "75dde3602d767eb7345cb1bd3c8f53c9");
            return;
        }

        mArrowBmp = BitmapDescriptorFactory.fromResource(R.drawable.mtnv_route_arrow);//使用路线方向的资源图
        mArrowEmptyBmp = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));//使用空的图片 size为1*1 透明色即可
        // Insertion-ordered maps, so iteration in the click handler and in clearAllPolyline
        // follows the order in which lines were drawn or last refreshed.
        mRouteLineMap = new LinkedHashMap<>();
        mBgLineMap = new LinkedHashMap<>();
        mCurrentRoutesStatus = new HashMap<>();

        mLastEraseCordIndex = -1;

        // Registered in the constructor rather than in onViewBind, so status pushes are stored
        // even before a view is bound.
        registerWhiteboard();
    }

    /**
     * Added in onViewBind and removed in onViewUnBind. Results are forwarded to other agents as
     * whiteboard messages.
     */
    private DefaultCalculateRouteListener calculateRouteListener = new DefaultCalculateRouteListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCalculateRouteSuccess(@Nullable List<NaviPath> naviPathList, int routeType,
                                            int changeReason) {
            if (PatchProxy.isSupport(new Object[]{naviPathList, new Integer(routeType), new Integer(changeReason)}, this, changeQuickRedirect, false, "3b884f75ea1aeccb56c0ae42b0b2a817", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{naviPathList, new Integer(routeType), new Integer(changeReason)}, this, changeQuickRedirect, false, "3b884f75ea1aeccb56c0ae42b0b2a817");
                return;
            }


            // A null list returns at once: nothing is redrawn, the match index is not reset, and
            // no success message is posted.
            if (naviPathList == null) {
                return;
            }
            // Read before any redraw. This earlier state is what gets posted as
            // isRouteRecommendChanged.
            boolean previousRecommend = getStateMachine().isRouteRecommendState();
            boolean isMainPathChange = false;
            // A routeType of 0 skips the redraw entirely, so isMainPathChange stays false. The
            // match-index reset and the success message still happen. Every other non-zero type
            // except 4 triggers a full refresh.
            if (routeType != 0) {
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_PATH", "算路成功 - routeType " + routeType
                            + " ------- 开始刷新路线 naviPathList.size : " + naviPathList.size() + " -------");
                }
                // routeType 为 4 时不做全量刷新
                isMainPathChange = updateAndDrawRoutes(routeType != 4);
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_PATH", "算路成功 - routeType " + routeType
                            + " ------- 完成刷新路线 isMainPathChanged : " + isMainPathChange + " -------\n");
                }
            }
            // Sets the stored last-match location's index to 0 in place, so anything reading it
            // before the next location update sees index 0.
            NaviLocation lastLocation = Navigator.getInstance().getCommonData().getLastMatchLocation();
            if (lastLocation != null
                    && lastLocation.matchInfo != null) {
                lastLocation.matchInfo.coordIndex = 0;
            }

            // The bean carries routeType, whether the merge found a main-path change, and the
            // recommend state captured before drawing.
            CalculateRouteSuccessBean bean = new CalculateRouteSuccessBean();
            bean.routeType = routeType;
            bean.isMainPathChanged = isMainPathChange;
            bean.isRouteRecommendChanged = previousRecommend;
            getWhiteboard().queryMessage("msg_key_calculate_success", bean);
        }

        @Override
        public void onCalculateRouteError(NaviError naviError, int routeType, int changeReason) {
            if (PatchProxy.isSupport(new Object[]{naviError, new Integer(routeType), new Integer(changeReason)}, this, changeQuickRedirect, false, "9c3cb24743cf3e0c3c53a5dfc293446f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{naviError, new Integer(routeType), new Integer(changeReason)}, this, changeQuickRedirect, false, "9c3cb24743cf3e0c3c53a5dfc293446f");
                return;
            }

            // On failure only routeType is posted. Existing polylines and statuses are left
            // untouched.
            getWhiteboard().queryMessage("msg_key_calculate_fail", routeType);
        }
    };

    private DefaultNavigationListener navigationListener = new DefaultNavigationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void refreshRouteForRoadConditionUpdate() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05c48a2ee8befad3b5fc37abb7560b2c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05c48a2ee8befad3b5fc37abb7560b2c");
                return;
            }

            // Passes isUpdateTraffic=true, so drawSingleRoute only restyles route lines that
            // already exist, leaving road names and gray lines alone. drawRouteLine also reapplies
            // the last erase.
            if (NaviLog.ON()) {
                NaviLog.d("NAVI_PATH", "------- 更新路况 开始 -------");
            }
            drawRoutes(true, false);
            if (NaviLog.ON()) {
                NaviLog.d("NAVI_PATH", "------- 更新路况 结束 -------\n");
            }
        }
    };

    /**
     * Adds both navigator listeners, redraws at once if navigation is already running, and
     * installs the tap handler for route selection. onViewUnBind removes the two listeners.
     */
    @Override
    public void onViewBind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86bcdf824757fba1a12ec98943f8a05e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86bcdf824757fba1a12ec98943f8a05e");
            return;
        }

        super.onViewBind();
        Navigator.getInstance().addNavigationListener(navigationListener);
        Navigator.getInstance().addCalculateRouteListener(calculateRouteListener);

        // Without this, a view bound in the middle of a navigation would show no routes until the
        // next calculation or start event.
        if (Navigator.getInstance().getCommonData().isNavigating()) {
            if (NaviLog.ON()) {
                NaviLog.d("NAVI_PATH", "onViewBind ------- 开始刷新路线 " + " -------");
            }
            // A full refresh: every drawn line is marked for deletion and every current path is
            // redrawn as new.
            boolean isMainPathChange = updateAndDrawRoutes(true);
            if (NaviLog.ON()) {
                NaviLog.d("NAVI_PATH", "onViewBind  ------- 完成刷新路线 isMainPathChanged:" + isMainPathChange + "  -------\n");
            }
        }

        getMtMap().setOnPolylineClickListener(new MTMap.OnPolylineClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPolylineClick(Polyline polyline, LatLng latLng) {
                if (PatchProxy.isSupport(new Object[]{polyline, latLng}, this, changeQuickRedirect, false, "55c2c8d30939d2e876a0992507764696", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{polyline, latLng}, this, changeQuickRedirect, false, "55c2c8d30939d2e876a0992507764696");
                    return;
                }

                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_PATH", "*************polyline点击开始*************");
                }
                // Every drawn route line and gray line is checked against the tapped polyline,
                // because both kinds are created clickable.
                if (polyline == null) {
                    return;
                }
                for (NaviPath path : mRouteLineMap.keySet()) {
                    Polyline routeLine = mRouteLineMap.get(path);
                    onPolylineClickCheck(path, polyline, routeLine, "路线");
                }

                // Gray lines lie under the colored lines, so a tap may land on either one; both
                // map to the same NaviPath.
                for (NaviPath path : mBgLineMap.keySet()) {
                    Polyline bgLine = mBgLineMap.get(path);
                    onPolylineClickCheck(path, polyline, bgLine, "灰线");
                }
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_PATH", "*************polyline点击完成*************\n");
                }
            }
        });
    }

    /**
     * The handler accepts a Map of pathID to status. Any message that TypeUtil.safeCast cannot
     * turn into a Map reaches switchRoutesStatus as null, which the logs label as leaving
     * recommendation. The handler always returns null.
     */
    private void registerWhiteboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d207d9c0b72ebd8003bb876493a46cf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d207d9c0b72ebd8003bb876493a46cf4");
            return;
        }

        getWhiteboard().registerMessageHandler("route_status_update", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "5c913a25a22e9d465b9e48b49b769563", 4611686018427387904L)) {
                    return (Object) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "5c913a25a22e9d465b9e48b49b769563");
                }

                Map<Long, Integer> map = TypeUtil.safeCast(message, Map.class);
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_PATH", "recommendAgent推荐推送 " + (map == null ? "退出" : "进入") + "开始 ------- map : " + map + "  -------");
                }
                // Replaces the stored statuses and redraws every current path, reusing existing
                // lines.
                switchRoutesStatus(map);
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_PATH", "recommendAgent推荐推送 " + (map == null ? "退出" : "进入") + "完成 ------- map : " + map + "  -------");
                }
                return null;
            }
        });
    }

    /**
     * Selects selectPath as the new main path when clickPolyline is the same map object as
     * polyline, matched by getId. No selection happens in route-recommend state, for a null line,
     * or when the path is already the main one. The redraw follows from the resulting calculation
     * callback, not from this method.
     */
    private void onPolylineClickCheck(NaviPath selectPath, Polyline clickPolyline, Polyline polyline, String title) {
        if (PatchProxy.isSupport(new Object[]{selectPath, clickPolyline, polyline, title}, this, changeQuickRedirect, false, "e3a68724fecb13ddbce5f7d6a214f2a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{selectPath, clickPolyline, polyline, title}, this, changeQuickRedirect, false, "e3a68724fecb13ddbce5f7d6a214f2a5");
            return;
        }

        if (NaviLog.ON()) {
            NaviLog.d("NAVI_PATH", title + " - 点击check 路线：" + selectPath.pathID + " 是否是主路线：" + selectPath.isMainNaviPath());
        }
        if (getStateMachine().isRouteRecommendState()) {
            return;
        }
        if (polyline == null) {
            return;
        }
        if (selectPath.isMainNaviPath()) {
            return;
        }
        if (TextUtils.equals(clickPolyline.getId(), polyline.getId())) {
            if (NaviLog.ON()) {
                NaviLog.d("NAVI_PATH", "路线：" + selectPath.pathID + "被点击");
            }
            // 点击备选路线时切换为主路线
            Navigator.getInstance().selectMainPathID(selectPath.pathID);
            // Reports the selection to the statistics service only when a switch was actually
            // requested.
            NaviOceanStatistic.ocean("b_ditu_j0hzlby1_mc");
        }
    }

    /**
     * Redraws only when routes are already drawn, both option objects and their overlay options
     * are non-null, and either a route color or the arrow spacing differs.
     */
    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions oldOptions, NaviViewOptions newOptions) {
        if (PatchProxy.isSupport(new Object[]{oldOptions, newOptions}, this, changeQuickRedirect, false, "dcbcb36b85f61e1a883f3ce9f9fb3ceb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldOptions, newOptions}, this, changeQuickRedirect, false, "dcbcb36b85f61e1a883f3ce9f9fb3ceb");
            return;
        }

        super.onNaviViewOptionsChanged(oldOptions, newOptions);
        // Both maps must be non-empty; if either is empty, the option change is dropped without a
        // redraw.
        if (mRouteLineMap == null || mRouteLineMap.isEmpty()) {
            return;
        }

        if (mBgLineMap == null || mBgLineMap.isEmpty()) {
            return;
        }

        if (oldOptions == null || newOptions == null) {
            return;
        }

        if (oldOptions.getNaviViewOverlayOptions() == null || newOptions.getNaviViewOverlayOptions() == null) {
            return;
        }
        // The spacings are boxed Integers compared with Objects.equals, so two nulls (both meaning
        // the default) count as unchanged.
        Integer oldRouteArrowSpace = oldOptions.getNaviViewOverlayOptions().getRouteArrowSpace();
        Integer arrowSpace = newOptions.getNaviViewOverlayOptions().getRouteArrowSpace();
        // 颜色与箭头间距都未变化时无需重绘
        if (isRouteColorChanged(oldOptions.getNaviViewOverlayOptions(), newOptions.getNaviViewOverlayOptions())
                && Objects.equals(oldRouteArrowSpace, arrowSpace)) {
            return;
        }
        // isUpdateTraffic=false with isRefreshEdgeLine=true reuses each route line with a new
        // pattern, width and zIndex, and rebuilds the road names and gray lines.
        drawRoutes(false, true, oldOptions);
    }

    // 所有路线颜色配置都相同时返回 true
    private boolean isRouteColorChanged(@NotNull NaviViewOverlayOptions oldOption, @NotNull NaviViewOverlayOptions newOption) {
        if (PatchProxy.isSupport(new Object[]{oldOption, newOption}, this, changeQuickRedirect, false, "2bed15b9d4a06511f60cfd717826a943", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{oldOption, newOption}, this, changeQuickRedirect, false, "2bed15b9d4a06511f60cfd717826a943");
        }

        boolean result = true;
        result &= Objects.equals(oldOption.getMainRouteColors(), newOption.getMainRouteColors());
        result &= Objects.equals(oldOption.getMainRouteBorderColors(), newOption.getMainRouteBorderColors());
        result &= Objects.equals(oldOption.getMultipleRouteColors(), newOption.getMultipleRouteColors());
        result &= Objects.equals(oldOption.getMultipleRouteBorderColors(), newOption.getMultipleRouteBorderColors());
        result &= oldOption.getPassRouteColor() == newOption.getPassRouteColor();
        result &= oldOption.getPassRouteBorderColor() == newOption.getPassRouteBorderColor();
        return result;
    }

    /**
     * Only the navigator listeners are removed. Drawn polylines, the whiteboard handler and the
     * polyline click listener stay in place.
     */
    @Override
    public void onViewUnBind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4ff1ebb054ecc25a92c2b4879cf042d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4ff1ebb054ecc25a92c2b4879cf042d");
            return;
        }

        super.onViewUnBind();
        Navigator.getInstance().removeNavigationListener(navigationListener);
        Navigator.getInstance().removeCalculateRouteListener(calculateRouteListener);
    }

    /**
     * Only map-matched locations erase the main route line; a location without matchInfo leaves
     * the trace unchanged.
     */
    @Override
    public void onLocationUpdate(NaviLocation naviLocation) {
        if (PatchProxy.isSupport(new Object[]{naviLocation}, this, changeQuickRedirect, false, "2c32a68db77fa00955dcc612e1d81c4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviLocation}, this, changeQuickRedirect, false, "2c32a68db77fa00955dcc612e1d81c4b");
            return;
        }

        if (naviLocation.matchInfo != null) {
            updateTraceLine(new LatLng(naviLocation.latitude, naviLocation.longitude), naviLocation.matchInfo.coordIndex);
        }
    }

    /**
     * Removes every route and gray line and clears both maps. Route statuses and the last erase
     * position are kept.
     */
    @Override
    public void onMapClear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b1c45421797b5fdb13f9103ce5d5106", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b1c45421797b5fdb13f9103ce5d5106");
            return;
        }

        super.onMapClear();
        clear();
    }

    /**
     * A full refresh, so any lines left from before navigation started are deleted and redrawn.
     */
    @Override
    public void onStartNavigation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd5b8cf251d8f12f5ff613bc8cfacb21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd5b8cf251d8f12f5ff613bc8cfacb21");
            return;
        }

        super.onStartNavigation();
        if (NaviLog.ON()) {
            NaviLog.d("NAVI_PATH", "onStartNavigation ------- 开始刷新路线 ------- ");
        }
        boolean isMainPathChange = updateAndDrawRoutes(true);
        if (NaviLog.ON()) {
            NaviLog.d("NAVI_PATH", "onStartNavigation ------- 结束刷新路线 ------- isMainPathChanged:" + isMainPathChange + "\n");
        }
    }

    /**
     * The pre-change notification (isPre) is ignored. After the change, routes are restyled only
     * while navigating, so new skin colors apply to both route lines and gray lines.
     */
    @Override
    public void onStyleChanged(boolean isPre, boolean isRoadConditionChanged) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPre ? (byte) 1 : (byte) 0), new Byte(isRoadConditionChanged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "13821b16c65bc2fd6a024ccdfc5c9842", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPre ? (byte) 1 : (byte) 0), new Byte(isRoadConditionChanged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "13821b16c65bc2fd6a024ccdfc5c9842");
            return ;
        }

        super.onStyleChanged(isPre, isRoadConditionChanged);
        if (isPre) {
            return;
        }
        if (Navigator.getInstance().getCommonData().isNavigating()) {
            if (NaviLog.ON()) {
                NaviLog.d("NAVI_PATH", "onStyleChanged ------- 开始刷新路线 ------- ");
            }
            drawRoutes(false, true);
            if (NaviLog.ON()) {
                NaviLog.d("NAVI_PATH", "onStyleChanged ------- 结束刷新路线 ------- " + "\n");
            }
        }
    }


    /**
     * Draws or refreshes every path in the navigator's current list using the given options. Paths
     * that are drawn but no longer in the list are not removed here; only drawRouteByMerge deletes
     * lines. An invalid list does nothing.
     */
    private void drawRoutes(boolean isUpdateTraffic, boolean isRefreshEdgeLine, @NotNull NaviViewOptions naviViewOptions) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isUpdateTraffic ? (byte) 1 : (byte) 0), new Byte(isRefreshEdgeLine ? (byte) 1 : (byte) 0), naviViewOptions}, this, changeQuickRedirect, false, "4eff2d01c29fadf2f6052913200c87cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isUpdateTraffic ? (byte) 1 : (byte) 0), new Byte(isRefreshEdgeLine ? (byte) 1 : (byte) 0), naviViewOptions}, this, changeQuickRedirect, false, "4eff2d01c29fadf2f6052913200c87cf");
            return;
        }

        List<NaviPath> naviPathList;

        naviPathList = Navigator.getInstance().getCommonData().getNaviPathList();
        if (!ListUtils.isValid(naviPathList)) {
            return;
        }
        for (NaviPath naviPath : naviPathList) {
            drawSingleRoute(naviPath, isUpdateTraffic, isRefreshEdgeLine, naviViewOptions);
        }
    }

    /**
     * Same as the three-argument form, using the agent's current view options.
     */
    private void drawRoutes(boolean isUpdateTraffic, boolean isRefreshEdgeLine) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isUpdateTraffic ? (byte) 1 : (byte) 0), new Byte(isRefreshEdgeLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b35afee1fac039a70a70c392cb659b8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isUpdateTraffic ? (byte) 1 : (byte) 0), new Byte(isRefreshEdgeLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b35afee1fac039a70a70c392cb659b8f");
            return;
        }
        drawRoutes(isUpdateTraffic, isRefreshEdgeLine, getNaviViewOptions());
    }

    /**
     * 计算已有数据和增量数据合并之后的路线 数据比对结果
     *
     * @return 比对结果
     */
    private NaviPathsMergeHelper.MergeResultModel mergeRoutes(boolean isOverRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOverRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6b19c10d986c7f72d23b83da8300cb17", 4611686018427387904L)) {
            return (NaviPathsMergeHelper.MergeResultModel) PatchProxy.accessDispatch(new Object[]{new Byte(isOverRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6b19c10d986c7f72d23b83da8300cb17");
        }


        List<NaviPath> newData = Navigator.getInstance().getCommonData().getNaviPathList();
        if (!ListUtils.isValid(newData)) {
            return null;
        }


        // Debug logging only; it lists drawn and newly calculated path IDs with their priorities.
        if (NaviLog.ON()) {
            Set<NaviPath> oldData = mRouteLineMap.keySet();
            if (oldData == null || oldData.isEmpty()) {
                NaviLog.d("NAVI_PATH", "old-localData - is null");
            }

            for (NaviPath oldPath : oldData) {
                NaviLog.d("NAVI_PATH", "old-localData - id : " + oldPath.pathID + " priority : " + oldPath.priority);
            }
            for (NaviPath newPath : newData) {
                NaviLog.d("NAVI_PATH", "new-commonData - id : " + newPath.pathID + " priority : " + newPath.priority);
            }
        }
        // A snapshot copy, so the helper works on a list separate from the live key set that
        // drawRouteByMerge later modifies.
        List<NaviPath> oldData = new ArrayList<>(mRouteLineMap.keySet());

        NaviPathsMergeHelper.MergeResultModel result;
        // Incremental merge only when something is already drawn and no full refresh was asked
        // for.
        if (!oldData.isEmpty() && !isOverRefresh) {
            result = NaviPathsMergeHelper.mergeNaviPaths(oldData, newData);
        } else {
            // 全量刷新时所有已绘制的路线都需删除
            result = NaviPathsMergeHelper.mergeNaviPaths(null, newData);
            // Merging against null treats every new path as an add, and all drawn paths are then
            // queued for deletion. For example, drawn {A,B} and new {B,C} gives delete {A,B} and
            // add {B,C}. Because deletes run first in drawRouteByMerge, B is rebuilt from scratch.
            result.getDeletePathList().addAll(mRouteLineMap.keySet());
        }
        return result;
    }

    /*
     *  刷新路线并绘制到地图上
     */
    private boolean updateAndDrawRoutes(boolean onRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(onRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f22f34e701d7ffe3be680c33506df594", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(onRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f22f34e701d7ffe3be680c33506df594");
        }

        NaviPathsMergeHelper.MergeResultModel pathMatchList = mergeRoutes(onRefresh);
        if (pathMatchList == null) {
            return false;
        }
        pathMatchList.log();

        // The main-path-change flag is passed along with the query. The reply may be null or
        // empty, which leaves the default highlight and lowlight statuses in force.
        Map<Long, Integer> routesStatusMap = getWhiteboard().querySingleMessage("query_route_status", pathMatchList.isMainPathChange(), Map.class);

        if (NaviLog.ON()) {
            if (routesStatusMap == null || routesStatusMap.isEmpty()) {
                NaviLog.d("NAVI_PATH", "routesStatusMap is null : 不执行推荐逻辑");
            } else {
                for (Long pathID : routesStatusMap.keySet()) {
                    Integer status = routesStatusMap.get(pathID);
                    if (status == null) {
                        NaviLog.d("NAVI_PATH", "routesStatusMap" + " pathID : " + pathID + " ,status is null");
                    } else {
                        String statusStr = "unknown";
                        switch (status) {
                            case ROUTE_STATUS_HIGHLIGHT:
                                statusStr = "高亮";
                                break;
                            case ROUTE_STATUS_LOWLIGHT:
                                statusStr = "低亮";
                                break;
                            case ROUTE_STATUS_INVISIBLE:
                                statusStr = "隐藏";
                                break;
                        }

                        NaviLog.d("NAVI_PATH", "routesStatusMap" + " pathID : " + pathID + " ,status : " + statusStr);
                    }
                }
            }
        }

        //在绘制之前 获取哪些路线status有了变更 做标记
        Collection<Long> needUpdateRoutes = getRouteStatusChangeList(mCurrentRoutesStatus, routesStatusMap);
        // The diff must be computed before this clear, because it reads the previous contents of
        // mCurrentRoutesStatus.
        MapUtils.clear(mCurrentRoutesStatus);
        MapUtils.putAll(mCurrentRoutesStatus, routesStatusMap);

        drawRouteByMerge(pathMatchList, pathMatchList.getUpdatePathList(), needUpdateRoutes);

        // Compared after drawing. Each unchanged path that matches the navigator's current main
        // path posts a no-change message and a statistics event.
        NaviPath currentMainPath = Navigator.getInstance().getCommonData().getCurrentNaviPath();
        for (NaviPath pathObj : pathMatchList.getNoChangePathList()) {
            if (pathObj != null) {
                if (NaviPathsMergeHelper.isSameNaviPath(pathObj, currentMainPath)) {
                    getWhiteboard().queryMessage("msg_key_multi_path_main_no_change", null);
                    NaviOceanStatistic.ocean("b_ditu_waq7qfsg_mv");
                }
            }
        }
        return pathMatchList.isMainPathChange();
    }

    /**
     * 获取哪些路线状态有变更
     */
    private Collection<Long> getRouteStatusChangeList(Map<Long, Integer> deviceMap, Map<Long, Integer> failMap) {
        if (PatchProxy.isSupport(new Object[]{deviceMap, failMap}, this, changeQuickRedirect, false, "29939eb1fb9a9373b811c0c38569a31e", 4611686018427387904L)) {
            return (Collection) PatchProxy.accessDispatch(new Object[]{deviceMap, failMap}, this, changeQuickRedirect, false, "29939eb1fb9a9373b811c0c38569a31e");
        }

        Set<Long> diffPathID = new HashSet<>();
        addDiffItem(diffPathID, deviceMap, failMap);
        addDiffItem(diffPathID, failMap, deviceMap);
        return diffPathID;
    }

    /**
     * Adds each key of map whose value differs from other's value for that key. A null map adds
     * nothing, and null entries or keys are skipped.
     */
    private void addDiffItem(@NotNull Set<Long> diffPathID, Map<Long, Integer> map, Map<Long, Integer> other) {
        if (PatchProxy.isSupport(new Object[]{diffPathID, map, other}, this, changeQuickRedirect, false, "6b78aef93f895d01103ec89d0b51d427", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{diffPathID, map, other}, this, changeQuickRedirect, false, "6b78aef93f895d01103ec89d0b51d427");
            return;
        }

        if (map == null) {
            return;
        }
        for (Map.Entry<Long, Integer> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            Long key = entry.getKey();
            if (key == null) {
                continue;
            }
            Integer status = entry.getValue();

            Integer otherValue = MapUtils.get(other, key);
            // 保存路线状态不一致的路线
            if (!Objects.equals(status, otherValue)) {
                diffPathID.add(key);
            }
        }
    }

    /**
     * 比对算路数据 构建路线分组 执行删除 添加 刷新绘制
     *
     * @param needUpdateStatusPathIDs 哪些路线状态变化了
     */
    private void drawRouteByMerge(@NotNull NaviPathsMergeHelper.MergeResultModel pathMatchList,
                                  List<NaviPath> updatePathList, Collection<Long> needUpdateStatusPathIDs) {
        if (PatchProxy.isSupport(new Object[]{pathMatchList, updatePathList, needUpdateStatusPathIDs}, this, changeQuickRedirect, false, "8937450c4d2f5f08b857eb21a7f06bfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pathMatchList, updatePathList, needUpdateStatusPathIDs}, this, changeQuickRedirect, false, "8937450c4d2f5f08b857eb21a7f06bfd");
            return;
        }


        // Both lines of a deleted path are removed from the map and from the maps' bookkeeping
        // together. A path with no gray line gives a null line, which clearPolyline ignores.
        for (NaviPath item : pathMatchList.getDeletePathList()) {
            Polyline deleteLine = mRouteLineMap.remove(item);
            Polyline bgDeleteLine = mBgLineMap.remove(item);
            clearPolyline(deleteLine);
            clearPolyline(bgDeleteLine);
        }
        // 添加新的路线
        for (NaviPath naviPath : pathMatchList.getAddPathList()) {
            // isRefreshEdgeLine=false sends drawRouteLine to its create branch, which also removes
            // any line still stored for the path.
            drawSingleRoute(naviPath, false, false, getNaviViewOptions());
        }

        // 刷新对应的路线
        for (NaviPath naviPath : updatePathList) {
            // Reuses each existing line and rebuilds its road names and gray line. The create
            // branch is used only when no line is stored.
            drawSingleRoute(naviPath, false, true, getNaviViewOptions());
        }

        // 未删除未新增的路线只刷状态变化了的路线
        for (NaviPath naviPath : pathMatchList.getNoChangePathList()) {
            // Unchanged paths are redrawn only when their pathID is in the status diff.
            // Status-independent changes such as traffic are left to the traffic refresh.
            if (needUpdateStatusPathIDs != null
                    && naviPath != null
                    && needUpdateStatusPathIDs.contains(naviPath.pathID)) {
                drawSingleRoute(naviPath, false, true, getNaviViewOptions());
            }
        }
    }

    /**
     * Draws nothing unless multiple routes are enabled or the path is the main one. With multiple
     * routes disabled, an alternative path is simply skipped; any line already drawn for it is not
     * removed here.
     */
    private void drawSingleRoute(NaviPath naviPath, boolean isUpdateTraffic, boolean isRefreshEdgeLine, @NotNull NaviViewOptions naviViewOptions) {
        if (PatchProxy.isSupport(new Object[]{naviPath, new Byte(isUpdateTraffic ? (byte) 1 : (byte) 0), new Byte(isRefreshEdgeLine ? (byte) 1 : (byte) 0), naviViewOptions}, this, changeQuickRedirect, false, "b65a325f9aa28eaa9010b743f139f1fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviPath, new Byte(isUpdateTraffic ? (byte) 1 : (byte) 0), new Byte(isRefreshEdgeLine ? (byte) 1 : (byte) 0), naviViewOptions}, this, changeQuickRedirect, false, "b65a325f9aa28eaa9010b743f139f1fa");
            return;
        }

        //判断是否需要绘制多路线
        if (Navigator.getInstance().isMultipleRouteEnable() || naviPath.isMainNaviPath()) {
            // Must run before drawRoadName, which sets the text on the line found in
            // mRouteLineMap. A traffic update stops after this call.
            drawRouteLine(naviPath, isUpdateTraffic, isRefreshEdgeLine, naviViewOptions);
            if (!isUpdateTraffic) {
                drawRoadName(naviPath);
                drawRouteBgLine(naviPath, naviViewOptions);
            }
        } else {
            return;
        }
    }

    /**
     * 获取当前路线展示状态
     *
     * @return 路线展示状态
     */
    private int getRouteStatus(NaviPath pathObj) {
        if (PatchProxy.isSupport(new Object[]{pathObj}, this, changeQuickRedirect, false, "99749db804256cb61d54e3eacc9c5882", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{pathObj}, this, changeQuickRedirect, false, "99749db804256cb61d54e3eacc9c5882");
        }

        if (mCurrentRoutesStatus.isEmpty()) {
            return pathObj.isMainNaviPath() ? ROUTE_STATUS_HIGHLIGHT : ROUTE_STATUS_LOWLIGHT;
        } else {
            Integer status = mCurrentRoutesStatus.get(pathObj.pathID);
            //没取到时主路线展示高亮 其余路线展示低亮
            return status == null ? (pathObj.isMainNaviPath() ? ROUTE_STATUS_HIGHLIGHT : ROUTE_STATUS_LOWLIGHT) : status;
        }
    }

    /**
     * 切换所有路线状态
     */
    private void switchRoutesStatus(Map<Long, Integer> routesStatusMap) {
        if (PatchProxy.isSupport(new Object[]{routesStatusMap}, this, changeQuickRedirect, false, "4678b5db89daa7aced60b8ceaa7749ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routesStatusMap}, this, changeQuickRedirect, false, "4678b5db89daa7aced60b8ceaa7749ac");
            return;
        }

        MapUtils.clear(mCurrentRoutesStatus);
        MapUtils.putAll(mCurrentRoutesStatus, routesStatusMap);
        drawRoutes(false, true);
    }

    /**
     * 绘制灰路线
     */
    private void drawRouteBgLine(NaviPath naviPath, @NotNull NaviViewOptions viewOptions) {
        if (PatchProxy.isSupport(new Object[]{naviPath, viewOptions}, this, changeQuickRedirect, false, "09fcda9caa66b4a557c453250ac0dba8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviPath, viewOptions}, this, changeQuickRedirect, false, "09fcda9caa66b4a557c453250ac0dba8");
            return;
        }

        Polyline remove = mBgLineMap.remove(naviPath);
        clearPolyline(remove);//先去掉旧的灰线
        if (getMtMap() == null) {
            return;
        }
        if (naviPath == null) {
            return;
        }
        NaviViewOverlayOptions naviViewOverlayOptions = viewOptions.getNaviViewOverlayOptions();
        int passColor = MNStyleManager.getColor(R.color.mtnv_main_road_condition_pass);
        // -1 means no configured color, so the skin color from MNStyleManager stays in use. The
        // same rule applies to the border color below.
        if (naviViewOverlayOptions.getPassRouteColor() != -1) {
            passColor = naviViewOverlayOptions.getPassRouteColor();
        }

        int bgColor = MNStyleManager.getColor(R.color.mtnv_main_road_condition_border_pass);
        if (naviViewOverlayOptions.getPassRouteBorderColor() != -1) {
            bgColor = naviViewOverlayOptions.getPassRouteBorderColor();
        }

        int arrowSpacing = DEFAULT_ARROW_SPACING;
        Integer tempArrowSpacing = naviViewOverlayOptions.getRouteArrowSpace();
        if (tempArrowSpacing != null) {
            arrowSpacing = tempArrowSpacing;
        }
        // Visibility follows the same status as the route line, so hiding a path hides both of its
        // lines.
        boolean isVisible = getRouteStatus(naviPath) != ROUTE_STATUS_INVISIBLE;
        // One below the route line of the same priority. For priority 2, the route line is at
        // base+980 and the gray line at base+979, which is still above a priority-3 route line at
        // base+970.
        float zIndex = UiConstants.MarkerIndex.MAIN_ROUTE_Z_INDEX + (1000 - 10 * naviPath.priority - 1);
        PolylineOptions options = (new PolylineOptions())
                .addAll(Arrays.asList(naviPath.getLatlngs()))
                .width(naviPath.isMainNaviPath() ? naviViewOverlayOptions.getMainLineWidth() : naviViewOverlayOptions.getMultipleLineWidth())
                .avoidable(true)
                .zIndex(zIndex)
                .lineCap(true)
                .level(1)
                .visible(isVisible)
                .pattern(
                        //灰线颜色 可以配置
                        new PolylineOptions.MultiColorPattern()
                                .colors(new int[]{passColor}, new int[]{0})
                                .borderColor(bgColor)
                                .borderWidth(PhoneUtils.dp2px(naviPath.isMainNaviPath() ? 2f : 1.5f))
                                .arrowSpacing(arrowSpacing)
                                .arrowTexture(naviPath.isMainNaviPath() ? mArrowBmp : mArrowEmptyBmp));
        // Width, border and arrow choices here depend on isMainNaviPath, whereas the route line's
        // width depends on highlight status.
        Polyline line = getMtMap().addPolyline(options);
        line.setClickable(true);

        if (NaviLog.ON()) {
            NaviLog.d("NAVI_PATH", "绘制灰线 : " + naviPath.pathID + " zIndex : " + zIndex);
        }
        mBgLineMap.put(naviPath, line);
    }


    /**
     * 绘制彩色路线
     */
    private void drawRouteLine(NaviPath naviPath, boolean isUpdateTraffic, boolean isUpdateLine, @NotNull NaviViewOptions naviViewOptions) {
        if (PatchProxy.isSupport(new Object[]{naviPath, new Byte(isUpdateTraffic ? (byte) 1 : (byte) 0), new Byte(isUpdateLine ? (byte) 1 : (byte) 0), naviViewOptions}, this, changeQuickRedirect, false, "2ebf966b8c6936ad15705ddd378c8a5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviPath, new Byte(isUpdateTraffic ? (byte) 1 : (byte) 0), new Byte(isUpdateLine ? (byte) 1 : (byte) 0), naviViewOptions}, this, changeQuickRedirect, false, "2ebf966b8c6936ad15705ddd378c8a5a");
            return;
        }

        if (naviPath == null) {
            return;
        }
        int routeStatus = getRouteStatus(naviPath);
        // 高亮的路线按主路线样式绘制
        boolean isMainRoute = (routeStatus == ROUTE_STATUS_HIGHLIGHT);
        boolean isVisible = routeStatus != ROUTE_STATUS_INVISIBLE;

        // Lower priority numbers draw on top. Priority 0 gives base+1000 and priority 1 gives
        // base+990, leaving room for the gray line one step below each.
        float zIndex = UiConstants.MarkerIndex.MAIN_ROUTE_Z_INDEX + (1000 - 10 * naviPath.priority);
        if (NaviLog.ON()) {
            NaviLog.d("NAVI_PATH", (isUpdateTraffic ? "更新路况" : (isUpdateLine ? "更新路线" : "绘制路线"))
                    + " - id : " + naviPath.pathID + " priority : " + naviPath.priority
                    + " zIndex : " + zIndex
                    + " refreshTraffic : " + isUpdateTraffic
                    + " status : " + routeStatus);
        }
        NaviViewOverlayOptions naviViewOverlayOptions = naviViewOptions.getNaviViewOverlayOptions();
        RouteLineHelper.ColorConfig colorInfo = RouteLineHelper.getColorInfo(getContext(), naviPath, naviViewOptions.getNaviViewOverlayOptions(), isMainRoute);

        Integer arrowSpacing = naviViewOverlayOptions.getRouteArrowSpace();
        if (arrowSpacing == null) {
            arrowSpacing = DEFAULT_ARROW_SPACING;
        }

        PolylineOptions.MultiColorPattern pattern;
        // With no color info, an empty MultiColorPattern is applied, with no colors, borders or
        // arrows.
        if (colorInfo != null) {
            pattern = new PolylineOptions.MultiColorPattern()
                    .borderColors(colorInfo.borderColorArray)
                    .borderWidth(PhoneUtils.dp2px(naviPath.isMainNaviPath() ? 2f : 1.5f))
                    .colors(colorInfo.colorArray, colorInfo.pointIndexs)
                    .arrowSpacing(arrowSpacing)
                    .arrowTexture(naviPath.isMainNaviPath() ? mArrowBmp : mArrowEmptyBmp);
        } else {
            pattern = new PolylineOptions.MultiColorPattern();
        }

        Polyline oldLine = mRouteLineMap.get(naviPath);
        // zIndex, width and visibility are left as they are, so a traffic update never reflects
        // status changes.
        if (isUpdateTraffic && oldLine != null) {
            //路况更新 只替换样式并恢复已走过部分的擦除
            oldLine.setPattern(pattern);
            // Replays the last accepted erase on mRouteMainLine so the travelled part stays erased
            // after the pattern swap.
            updateTraceLine(mLastEraseLatLng, mLastEraseCordIndex);
        } else if (isUpdateLine && oldLine != null) {
            //路线刷新 复用老线更新属性
            oldLine.setZIndex(zIndex);
            oldLine.setPattern(pattern);
            oldLine.setWidth(isMainRoute ? naviViewOverlayOptions.getMainLineWidth() : naviViewOverlayOptions.getMultipleLineWidth());
            // The remove-then-put moves the path to the end of the LinkedHashMap order while
            // keeping the same Polyline.
            mRouteLineMap.remove(naviPath);
            mRouteLineMap.put(naviPath, oldLine);
            oldLine.setVisible(isVisible);

            //主路线就绪后回调
            if (naviPath.isMainNaviPath()) {
                mainRouteReadyCall(naviPath);
            }
        } else {
            //创建新的路线
            clearPolyline(oldLine);
            mRouteLineMap.remove(naviPath);
            PolylineOptions options = (new PolylineOptions())
                    .addAll(Arrays.asList(naviPath.getLatlngs()))
                    .width(isMainRoute ? naviViewOverlayOptions.getMainLineWidth() : naviViewOverlayOptions.getMultipleLineWidth())
                    .lineCap(true)
                    .avoidable(true)
                    .level(1)
                    .zIndex(zIndex);
            options.pattern(pattern);

            // The new line is added to the map before mainRouteReadyCall, which reads it back from
            // mRouteLineMap.
            Polyline newLine = getMtMap().addPolyline(options);
            newLine.setVisible(isVisible);
            mRouteLineMap.put(naviPath, newLine);
            newLine.setClickable(true);

            //主路线就绪后回调
            if (naviPath.isMainNaviPath()) {
                mainRouteReadyCall(naviPath);
            }
        }
    }

    /**
     * 主路线缓存/替换完毕后回调
     */
    private void mainRouteReadyCall(NaviPath naviPath) {
        if (PatchProxy.isSupport(new Object[]{naviPath}, this, changeQuickRedirect, false, "1d50025c438d22c0cec38dcf909e7702", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviPath}, this, changeQuickRedirect, false, "1d50025c438d22c0cec38dcf909e7702");
            return;
        }

        Polyline line = mRouteLineMap.get(naviPath);
        if (line == null) {
            return;
        }
        //缓存主路线
        mRouteMainLine = line;
        printPath(naviPath);
        if (naviPath.getLatlngs().length < 1) {
            return;
        }
        LatLng end = (naviPath.endPoint == null) ? naviPath.getLatlngs()[naviPath.getLatlngs().length - 1] : naviPath.endPoint.getLatLng();
        getWhiteboard().queryMessage("update_route_end", end);
    }

    /**
     * 绘制路名
     */
    private void drawRoadName(@NotNull NaviPath path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "0332150775633730a7892db71f231e8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "0332150775633730a7892db71f231e8f");
            return;
        }

        if (path == null) {
            return;
        }

        if (path.links == null) {
            return;
        }

        Polyline polyline = mRouteLineMap.get(path);
        if (polyline == null) {
            return;
        }
        List<PolylineOptions.SegmentText> segmentTexts = new ArrayList<>();
        PolylineOptions.SegmentText tmpSegmentText = null;
        for (int i = 0; i < path.links.length; i++) {
            NaviLink link = path.links[i];
            if (link != null) {
                for (int j = 0; j < ListUtils.getCount(link.linkNames); j++) {
                    NaviLinkName tmpLinkName = ListUtils.getItem(link.linkNames, j);
                    // Names without a range are skipped without ending the current run, so two
                    // equal names around an unranged one still merge.
                    if (tmpLinkName == null || tmpLinkName.range == null) {
                        continue;
                    }
                    if (tmpSegmentText == null) {
                        tmpSegmentText = new PolylineOptions.SegmentText(tmpLinkName.range.min, tmpLinkName.range.max, tmpLinkName.name);
                    } else {
                        if (!TextUtils.equals(tmpSegmentText.getText(), tmpLinkName.name)) {
                            segmentTexts.add(tmpSegmentText);
                            tmpSegmentText = new PolylineOptions.SegmentText(tmpLinkName.range.min, tmpLinkName.range.max, tmpLinkName.name);
                        } else {
                            // A merged segment keeps the start of the first range and takes the
                            // max of the latest one, covering any gap between them.
                            tmpSegmentText = new PolylineOptions.SegmentText(tmpSegmentText.getStartIndex(), tmpLinkName.range.max, tmpLinkName.name);
                        }
                    }
                }
            }
        }
        // The last run is flushed here, because the loop only adds a segment when a different name
        // follows it.
        if (tmpSegmentText != null) {
            segmentTexts.add(tmpSegmentText);
        }
        PolylineOptions.Text black = new PolylineOptions.Text.Builder(segmentTexts).build();
        black.setTextColor(MNStyleManager.getColor(R.color.mtnv_color_road_name));
        black.setStrokeColor(MNStyleManager.getColor(R.color.mtnv_color_road_name_stroke));
        if (polyline != null) {
            polyline.setText(black);
        }
        if (NaviLog.ON()) {
            NaviLog.d("NAVI_PATH", "绘制路名 : " + path.pathID);
        }
    }

    /**
     * When the navigator's debugger reports flag 2 as accessible, hands the path's points to its
     * drawRoute. A null path passes null.
     */
    private void printPath(NaviPath path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "d3db42bf1c6f2980fcec7995a618f965", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "d3db42bf1c6f2980fcec7995a618f965");
            return;
        }

        if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(2)) {
            Navigator.getInstance().getNavigateDebugger().drawRoute(path == null ? null : path.points);
        }
    }

    /**
     * Stores the erase point and index even when no main line is cached, so a later traffic
     * restyle can replay them. Null points and negative indexes are ignored, which keeps the -1
     * sentinel from being replayed.
     */
    private void updateTraceLine(LatLng lastEraseLatLng, int lastEraseCordIndex) {
        if (PatchProxy.isSupport(new Object[]{lastEraseLatLng, new Integer(lastEraseCordIndex)}, this, changeQuickRedirect, false, "7a98a68a9d285f3ba375dc99ea8ea264", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lastEraseLatLng, new Integer(lastEraseCordIndex)}, this, changeQuickRedirect, false, "7a98a68a9d285f3ba375dc99ea8ea264");
            return;
        }

        if (lastEraseLatLng == null || lastEraseCordIndex < 0) {
            return;
        }
        this.mLastEraseLatLng = lastEraseLatLng;
        this.mLastEraseCordIndex = lastEraseCordIndex;
        if (mRouteMainLine != null) {
            mRouteMainLine.setEraseable(true);
            try {
                if (NaviLog.ON()) {
                    NaviLog.d("map_eraseTo", "coordIndex : " + mLastEraseCordIndex
                            + " location : " + mLastEraseLatLng);
                }
                // An ArrayIndexOutOfBoundsException from eraseTo is caught and dropped, so the
                // location update carries on and the stored values stay as they are.
                mRouteMainLine.eraseTo(mLastEraseCordIndex, mLastEraseLatLng, true);
            } catch (ArrayIndexOutOfBoundsException e) {

            }
        }
    }

    /**
     * Null-tolerant, so callers can pass map lookups or remove results directly.
     */
    private void clearPolyline(Polyline polyline) {
        if (PatchProxy.isSupport(new Object[]{polyline}, this, changeQuickRedirect, false, "021d3c3548c2f2b2ef2d4d08d00a99b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{polyline}, this, changeQuickRedirect, false, "021d3c3548c2f2b2ef2d4d08d00a99b8");
            return;
        }

        if (polyline != null) {
            polyline.remove();
        }
    }

    //清除所有路线
    private void clearAllPolyline() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99b9dad95a8fd67d624cb4974fd19a6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99b9dad95a8fd67d624cb4974fd19a6f");
            return;
        }

        clearPolyline(mRouteMainLine);
        for (Polyline item : mRouteLineMap.values()) {
            clearPolyline(item);
        }
        for (Polyline item : mBgLineMap.values()) {
            clearPolyline(item);
        }
        mRouteLineMap.clear();
        mBgLineMap.clear();
        mRouteMainLine = null;
    }

    private void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ded2589478a3f57f5835c29d0751e53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ded2589478a3f57f5835c29d0751e53");
            return;
        }

        clearAllPolyline();
    }

    /**
     * Removes all polylines after the base class teardown. The whiteboard handler registered in
     * the constructor is not unregistered here.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76982d355a42286ccfb58f18b6132b2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76982d355a42286ccfb58f18b6132b2d");
            return;
        }

        super.onDestroy();
        clear();
    }
}
