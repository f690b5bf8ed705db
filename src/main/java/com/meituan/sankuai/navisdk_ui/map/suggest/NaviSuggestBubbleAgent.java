/*
 * Places one clickable bubble marker on the map for each alternative navigation path. Each bubble
 * sits on the stretch of its path not shared with paths of smaller priority value, and it is moved
 * off on-screen obstacles. Bubble data arrives through the whiteboard (multi_route_bubble or the
 * route-recommend query), and processShowInfo turns it into the sorted mShowInfoList.
 * showMarkersAndCheckPositions then places each entry through getMatchRoute,
 * showMarkerAndCheckPosition and the dodge helpers, and finishes with a second overlap pass.
 * Camera messages re-check visibility and move colliding markers, and clicking a bubble selects
 * its path as main. Markers must be removed before mShowInfoList is rebuilt, since removal reaches
 * markers only through that list.
 */
package com.meituan.sankuai.navisdk_ui.map.suggest;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.BackupRoadDiffInfo;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.NaviOceanStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.RouteRecommendAdapter;
import com.meituan.sankuai.navisdk.state.data.RouteRecommendSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.LocMatchInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviLink;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.MapUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.map.MapViewAgent;
import com.meituan.sankuai.navisdk_ui.map.collision.DodgeRect;
import com.meituan.sankuai.navisdk_ui.map.collision.DodgeResult;
import com.meituan.sankuai.navisdk_ui.map.collision.LocationPoint;
import com.meituan.sankuai.navisdk_ui.map.collision.NaviMarkerDescriptor;
import com.meituan.sankuai.navisdk_ui.map.jam.DodgeRectHelper;
import com.meituan.sankuai.navisdk_ui.option.BackupRouteBubbleConfig;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOverlayOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.UIAbbr;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;
import com.meituan.sankuai.navisdk_ui.utils.debugger.DebugLayerAgent;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.PointD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Agent that owns the suggest-bubble markers. The whiteboard handlers, the route-recommend
 * listener and the lifecycle callbacks all drive it through the same sequence: remove markers,
 * rebuild the list when the data changed, then place markers again.
 */
public class NaviSuggestBubbleAgent extends BaseNaviAgent {

    /**
     * Static redirect checked at the start of every method of this class. When
     * PatchProxy.isSupport returns true, the call goes to PatchProxy.accessDispatch and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bubbles currently known, one entry per bubble, and the only path removeSuggestBubbleMarkers
     * has to placed markers. In route-recommend state it holds at most one type-1 entry. Otherwise
     * it holds one entry per non-null BackupRoadDiffInfo, sorted so lower priority values come
     * first. Entries 0 and 1 are compared by checkNeedReverseAvoid.
     */
    @NotNull
    private List<SuggestBubbleShowInfo> mShowInfoList;

    /**
     * Computes bubble positions against obstacle rectangles and caches diluted per-route point
     * lists. Its cache is cleared before each full placement pass, and both its pool and cache are
     * cleared on stop navigation.
     */
    @NotNull
    private SuggestBubbleDodgeHelper mDodgeHelper;

    /**
     * The same instance is handed to mDodgeHelper in the constructor. It is also used here
     * directly for dilution, screen filtering, screen projection and overlap percentages.
     */
    private CommonDodgeHelper mCommonDodgeHelper;
    /**
     * Supplies the top, bottom, car, eye and jam obstacle rectangles gathered in getDodgeRectList,
     * and is shared with mDodgeHelper.
     */
    private DodgeRectHelper mDodgeRectHelper;
    @NotNull
    private CameraChangeFilter mCameraChangeFilter;

    /**
     * Last array received with multi_route_bubble, or null if that message carried something else.
     * It is kept through route-recommend state so processShowInfo can rebuild the normal bubbles
     * on the next state change.
     */
    private BackupRoadDiffInfo[] mNormalBackupRoadDiffInfo;

    public NaviSuggestBubbleAgent(@NotNull AgentManager agentManager, @NotNull View view) {
        super(agentManager, view);
        Object[] objArr = {agentManager, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "224cfaf96168575e8ba1321778481ee6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "224cfaf96168575e8ba1321778481ee6");
            return;
        }
        this.mShowInfoList = new ArrayList();
        this.mCameraChangeFilter = new CameraChangeFilter();
        this.mCommonDodgeHelper = new CommonDodgeHelper(getMtMap());
        this.mDodgeRectHelper = new DodgeRectHelper(getMtMap(), getView());
        this.mDodgeHelper = new SuggestBubbleDodgeHelper(getMtMap(), this.mCommonDodgeHelper, this.mDodgeRectHelper);
        // After a route calculation succeeds, markers and descriptors are dropped and placed again
        // from the current list. The list itself is not rebuilt, so bubble data stays until the
        // next multi_route_bubble message or recommend change.
        getWhiteboard().registerMessageHandler("msg_key_calculate_success", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object obj) {
                Object[] objArr2 = {obj};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "61bdb32eac73e4bcebebad45e9ad6d75", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "61bdb32eac73e4bcebebad45e9ad6d75");
                }
                NaviSuggestBubbleAgent.this.removeAndRedrawMakers();
                return null;
            }
        });
        // Same redraw for the multi_path_main_no_change message: positions are recomputed against
        // the current path list without touching the bubble entries.
        getWhiteboard().registerMessageHandler("msg_key_multi_path_main_no_change", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object obj) {
                Object[] objArr2 = {obj};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "b99051521b8a37badeeacf981d5e65bf", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "b99051521b8a37badeeacf981d5e65bf");
                }
                NaviSuggestBubbleAgent.this.removeAndRedrawMakers();
                return null;
            }
        });
        // Acts only on CameraChangeMsg payloads flagged isCollision that carry a camera position.
        // Visibility is set from the message's zoom first, then markers that now overlap an
        // obstacle are repositioned.
        getWhiteboard().registerMessageHandler("camera_change", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object obj) {
                Object[] objArr2 = {obj};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "4b1be768ba08c99d218d97da5b7ab23e", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "4b1be768ba08c99d218d97da5b7ab23e");
                }
                if (obj instanceof MapViewAgent.CameraChangeMsg) {
                    MapViewAgent.CameraChangeMsg cameraChangeMsg = (MapViewAgent.CameraChangeMsg) obj;
                    if (cameraChangeMsg.isCollision && cameraChangeMsg.mCameraPosition != null) {
                        // With this cloud flag on, mCameraChangeFilter decides whether this change
                        // is handled at all; with it off, every qualifying change is handled.
                        if (Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_fix_perf_route_bubble) {
                            if (NaviSuggestBubbleAgent.this.mCameraChangeFilter.isCollision(NaviSuggestBubbleAgent.this)) {
                                NaviSuggestBubbleAgent.this.checkVisibilities(cameraChangeMsg.mCameraPosition.zoom);
                                NaviSuggestBubbleAgent.this.moveMarkersWhenNeed();
                                return null;
                            }
                            return null;
                        }
                        NaviSuggestBubbleAgent.this.checkVisibilities(cameraChangeMsg.mCameraPosition.zoom);
                        NaviSuggestBubbleAgent.this.moveMarkersWhenNeed();
                        return null;
                    }
                    return null;
                }
                return null;
            }
        });
        // When camera_change_finish arrives with a CameraPosition, the same check-and-move runs
        // without any collision flag or filter, so a change skipped above still gets handled here.
        getWhiteboard().registerMessageHandler("camera_change_finish", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object obj) {
                Object[] objArr2 = {obj};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "25f90392fff1c5be57ea5cb728d85ca3", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "25f90392fff1c5be57ea5cb728d85ca3");
                }
                if (obj instanceof CameraPosition) {
                    CameraPosition cameraPosition = (CameraPosition) obj;
                    NaviSuggestBubbleAgent.this.checkVisibilities(cameraPosition.zoom);
                    NaviSuggestBubbleAgent.this.moveMarkersWhenNeed();
                    return null;
                }
                return null;
            }
        });
        // Finds bubbles whose marker ID equals the clicked marker's, skipping the type-1 recommend
        // bubble, and selects that bubble's path as main path, then logs an ocean event.
        // Non-Marker payloads are ignored, and the loop keeps running after a match.
        // getSuggestBubbleNaviPath returns null without a current path or with only one path, and
        // nothing is selected then.
        getWhiteboard().registerMessageHandler("click_map_marker", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object obj) {
                Object[] objArr2 = {obj};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "3ba101e76dfe6c0c35accc8348c8d88a", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "3ba101e76dfe6c0c35accc8348c8d88a");
                }
                Marker marker = TypeUtil.safeCast(obj, Marker.class);
                if (marker == null) {
                    return null;
                }
                for (int i = 0; i < ListUtils.getCount(NaviSuggestBubbleAgent.this.mShowInfoList); i++) {
                    SuggestBubbleShowInfo item = ListUtils.getItem(NaviSuggestBubbleAgent.this.mShowInfoList, i);
                    if (item.getSuggestMarker() != null && item.getType() != 1 && TextUtils.equals(marker.getId(), item.getSuggestMarker().getId())) {
                        NaviPath suggestBubbleNaviPath = NaviSuggestBubbleAgent.this.getSuggestBubbleNaviPath(item);
                        if (suggestBubbleNaviPath != null) {
                            Navigator.getInstance().selectMainPathID(suggestBubbleNaviPath.pathID);
                            NaviOceanStatistic.ocean("b_ditu_2srskutg_mc");
                        }
                    }
                }
                return null;
            }
        });
        // New bubble data is stored first so it is not lost during route-recommend state. In that
        // state the recommend bubble stays as it is and nothing is redrawn.
        getWhiteboard().registerMessageHandler("multi_route_bubble", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object obj) {
                Object[] objArr2 = {obj};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "36610b5de3b93509b2c85117cb142c09", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "36610b5de3b93509b2c85117cb142c09");
                }
                // safeCast gives null for a payload of another type, which processShowInfo then
                // treats as having no bubbles.
                NaviSuggestBubbleAgent.this.mNormalBackupRoadDiffInfo = TypeUtil.safeCast(obj, BackupRoadDiffInfo[].class);
                if (NaviSuggestBubbleAgent.this.isRouteRecommendState()) {
                    return null;
                }
                // Old markers are removed before processShowInfo clears and refills mShowInfoList;
                // afterwards the old entries, and with them their markers, could no longer be
                // reached.
                NaviSuggestBubbleAgent.this.removeSuggestBubbleMarkers();
                NaviSuggestBubbleAgent.this.processShowInfo();
                NaviSuggestBubbleAgent.this.showMarkersAndCheckPositions();
                return null;
            }
        });
        // Any route-recommend change rebuilds the bubbles from scratch. processShowInfo picks
        // either the recommend bubble or the stored mNormalBackupRoadDiffInfo, depending on the
        // new state.
        getStateMachine().addRouteRecommendChangedListener(new RouteRecommendAdapter.OnRouteRecommendChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRouteRecommendChanged(@NotNull RouteRecommendSnapshot routeRecommendSnapshot) {
                Object[] objArr2 = {routeRecommendSnapshot};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "de31dba3e9472e4d8aa32c7eb11411cc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "de31dba3e9472e4d8aa32c7eb11411cc");
                    return;
                }
                NaviSuggestBubbleAgent.this.removeSuggestBubbleMarkers();
                NaviSuggestBubbleAgent.this.processShowInfo();
                NaviSuggestBubbleAgent.this.showMarkersAndCheckPositions();
            }
        });
    }

    /**
     * Removes marker objects and descriptors but keeps mShowInfoList, so a later
     * removeAndRedrawMakers can place the same bubbles again.
     */
    @Override
    public void onMapClear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14aa201f6e62ff4d2c0f9343b613a875", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14aa201f6e62ff4d2c0f9343b613a875");
            return;
        }
        super.onMapClear();
        removeSuggestBubbleMarkers();
    }

    /**
     * Rebuilds mShowInfoList without touching any marker, so callers must remove markers
     * beforehand. Recommend state yields at most one type-1 entry from the whiteboard query.
     * Otherwise each non-null item of mNormalBackupRoadDiffInfo becomes an entry, and a null array
     * gives an empty list.
     */
    private void processShowInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a35a98ce804c9b591ca0aec715d97ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a35a98ce804c9b591ca0aec715d97ec");
            return;
        }
        this.mShowInfoList.clear();
        if (isRouteRecommendState()) {
            BackupRoadDiffInfo routeRecommendInfo = getRouteRecommendInfo();
            // With no recommend info the list stays empty and no bubble is drawn.
            if (routeRecommendInfo == null) {
                return;
            }
            SuggestBubbleShowInfo suggestBubbleShowInfo = new SuggestBubbleShowInfo();
            suggestBubbleShowInfo.setBubbleInfo(routeRecommendInfo);
            suggestBubbleShowInfo.setType(1);
            this.mShowInfoList.add(suggestBubbleShowInfo);
        } else {
            for (int i = 0; i < ListUtils.getCount(this.mNormalBackupRoadDiffInfo); i++) {
                BackupRoadDiffInfo item = ListUtils.getItem(this.mNormalBackupRoadDiffInfo, i);
                if (item != null) {
                    SuggestBubbleShowInfo normalShowInfo = new SuggestBubbleShowInfo();
                    normalShowInfo.setBubbleInfo(item);
                    this.mShowInfoList.add(normalShowInfo);
                }
            }
            // Paths without a match sort last; the rest by ascending priority value
            Collections.sort(this.mShowInfoList, new Comparator<SuggestBubbleShowInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(SuggestBubbleShowInfo first, SuggestBubbleShowInfo second) {
                    Object[] objArr2 = {first, second};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ff73761daf834afcf843e60722baea81", 5188146770730811392L)) {
                        return ((Integer) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ff73761daf834afcf843e60722baea81")).intValue();
                    }
                    // Paths are looked up by ID in the current path list on every comparison, so
                    // an entry whose path is no longer in that list moves to the end.
                    NaviPath firstPath = NaviSuggestBubbleAgent.this.getNaviPathByShowInfo(first);
                    NaviPath secondPath = NaviSuggestBubbleAgent.this.getNaviPathByShowInfo(second);
                    if (firstPath == null && secondPath == null) {
                        return 0;
                    }
                    if (firstPath == null) {
                        return 1;
                    }
                    if (secondPath == null) {
                        return -1;
                    }
                    // Example: priorities 2 and 0 give 2 - 0 = 2, so the priority-0 entry sorts
                    // first and becomes index 0, the entry processSecondDodge may move.
                    return firstPath.priority - secondPath.priority;
                }
            });
        }
    }

    /**
     * Comes from the state machine and decides both which bubbles processShowInfo builds and
     * whether multi_route_bubble redraws.
     */
    private boolean isRouteRecommendState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d75da84ced895236b701ae9e949569f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d75da84ced895236b701ae9e949569f")).booleanValue();
        }
        return getStateMachine().isRouteRecommendState();
    }

    /**
     * Asks the whiteboard for the single recommend bubble; a null result leaves processShowInfo
     * with an empty list.
     */
    private BackupRoadDiffInfo getRouteRecommendInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd1b6abc6f8e8c71fae682eb2ed02530", 4611686018427387904L)) {
            return (BackupRoadDiffInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd1b6abc6f8e8c71fae682eb2ed02530");
        }
        return getWhiteboard().querySingleMessage("get_route_recommend", null, BackupRoadDiffInfo.class);
    }

    /**
     * A style change drops descriptors as well as markers, so descriptors and icons are built
     * again and positions are recomputed.
     */
    @Override
    public void onStyleChanged(boolean z, boolean z2) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0), Byte.valueOf(z2 ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "692fb74fd47933a366192c5b1e7e0de8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "692fb74fd47933a366192c5b1e7e0de8");
            return;
        }
        super.onStyleChanged(z, z2);
        removeAndRedrawMakers();
    }

    /**
     * Redraws only when both option objects and their overlay options are non-null and the two
     * BackupRouteBubbleConfig values differ under Objects.equals. The redraw uses the first
     * argument, whose config goes into the rebuilt descriptors.
     */
    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions options, NaviViewOptions otherOptions) {
        Object[] objArr = {options, otherOptions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13039877f156d2547fff86222c8041e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13039877f156d2547fff86222c8041e2");
            return;
        }
        super.onNaviViewOptionsChanged(options, otherOptions);
        if (options != null && otherOptions != null && options.getNaviViewOverlayOptions() != null && otherOptions.getNaviViewOverlayOptions() != null) {
            if (Objects.equals(options.getNaviViewOverlayOptions().getBackupRouteBubbleConfig(), otherOptions.getNaviViewOverlayOptions().getBackupRouteBubbleConfig())) {
                return;
            }
            removeAndRedrawMakers(options);
        }
    }

    /**
     * Redraw with the agent's current view options.
     */
    private void removeAndRedrawMakers() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4eb7fc08be88e36e7d07ef1da6674d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4eb7fc08be88e36e7d07ef1da6674d3");
        } else {
            removeAndRedrawMakers(getNaviViewOptions());
        }
    }

    /**
     * Clears the markers and descriptors of the existing entries and places them again. The list
     * is kept, so this refreshes positions and icons but does not pick up new bubble data.
     */
    private void removeAndRedrawMakers(@Nullable NaviViewOptions naviViewOptions) {
        Object[] objArr = {naviViewOptions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c14a93a08c84d148ab42764ee6be163", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c14a93a08c84d148ab42764ee6be163");
            return;
        }
        removeSuggestBubbleMarkers();
        showMarkersAndCheckPositions(naviViewOptions);
    }

    /**
     * Removes each entry's marker and descriptor; the entries themselves stay in the list.
     */
    private void removeSuggestBubbleMarkers() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c323277703f84c1cec84e6d0979565d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c323277703f84c1cec84e6d0979565d");
            return;
        }
        for (int i = 0; i < ListUtils.getCount(this.mShowInfoList); i++) {
            SuggestBubbleShowInfo item = ListUtils.getItem(this.mShowInfoList, i);
            if (item != null) {
                removeSuggestBubbleMarker(item);
            }
        }
    }

    /**
     * Finds the path whose pathID equals the bubble's path ID. It returns null when the bubble has
     * no info or no path matches. With logging on, a miss first logs all known path IDs next to
     * the bubble's ID.
     */
    private NaviPath getMatchRoute(SuggestBubbleShowInfo suggestBubbleShowInfo) {
        Object[] objArr = {suggestBubbleShowInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa7916d87bb8a858e896f160a10bfce0", 4611686018427387904L)) {
            return (NaviPath) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa7916d87bb8a858e896f160a10bfce0");
        }
        if (suggestBubbleShowInfo.getBubbleInfo() == null) {
            return null;
        }
        List<NaviPath> naviPathList = Navigator.getInstance().getCommonData().getNaviPathList();
        for (int i = 0; i < ListUtils.getCount(naviPathList); i++) {
            NaviPath item = ListUtils.getItem(naviPathList, i);
            if (item != null && item.pathID == suggestBubbleShowInfo.getBubbleInfo().getPathId()) {
                return item;
            }
        }
        if (NaviLog.ON()) {
            StringBuilder sb = new StringBuilder();
            for (int i2 = 0; i2 < ListUtils.getCount(naviPathList); i2++) {
                NaviPath pathItem = ListUtils.getItem(naviPathList, i2);
                if (pathItem != null) {
                    sb.append(pathItem.pathID).append(",");
                }
            }
            NaviLog.d("NaviSuggestBubbleAgent.getMatchRoute:pathIdList:" + sb + ", bubbleId:" + suggestBubbleShowInfo.getBubbleInfo().getPathId());
            return null;
        }
        return null;
    }

    /**
     * Hides and removes the marker, then clears the descriptor even when there was no marker. The
     * next showMarkerAndCheckPosition therefore builds a fresh descriptor and computes a new
     * position.
     */
    private void removeSuggestBubbleMarker(SuggestBubbleShowInfo suggestBubbleShowInfo) {
        Object[] objArr = {suggestBubbleShowInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2be3c453c782a45132ef6bb8adb3af75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2be3c453c782a45132ef6bb8adb3af75");
            return;
        }
        if (suggestBubbleShowInfo.getSuggestMarker() != null) {
            suggestBubbleShowInfo.getSuggestMarker().setVisible(false);
            suggestBubbleShowInfo.getSuggestMarker().remove();
            suggestBubbleShowInfo.setSuggestMarker(null);
        }
        suggestBubbleShowInfo.setMarkerDescriptor(null);
    }

    /**
     * Applies the zoom rule to every entry, using the zoom carried by the camera message rather
     * than the map's current zoom level.
     */
    private void checkVisibilities(float zoom) {
        Object[] objArr = {Float.valueOf(zoom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c508102b340b711a57c9205ab587cc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c508102b340b711a57c9205ab587cc1");
            return;
        }
        for (int i = 0; i < ListUtils.getCount(this.mShowInfoList); i++) {
            SuggestBubbleShowInfo item = ListUtils.getItem(this.mShowInfoList, i);
            if (item != null) {
                checkVisibility(item, zoom);
            }
        }
    }

    /**
     * Only toggles visibility of an existing marker; entries without a marker are left alone and
     * their positions are untouched.
     */
    private void checkVisibility(@NotNull SuggestBubbleShowInfo suggestBubbleShowInfo, float zoom) {
        Object[] objArr = {suggestBubbleShowInfo, Float.valueOf(zoom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87de002c78d12fefddae8e0532e44120", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87de002c78d12fefddae8e0532e44120");
            return;
        }
        boolean checkSuggestMarkerNeedShow = checkSuggestMarkerNeedShow(suggestBubbleShowInfo, zoom);
        if (suggestBubbleShowInfo.getSuggestMarker() != null) {
            suggestBubbleShowInfo.getSuggestMarker().setVisible(checkSuggestMarkerNeedShow);
        }
    }

    /**
     * Returns the current dodge rectangle of the bubble chosen by getDiffPriorityShowInfo. It
     * returns null when there is no such bubble or it has no descriptor; getDodgeRectList adds the
     * result as an obstacle.
     */
    @Nullable
    private Rect getDiffPrioritySuggestRect(@NotNull SuggestBubbleShowInfo suggestBubbleShowInfo, boolean greaterPriority) {
        Object[] objArr = {suggestBubbleShowInfo, Byte.valueOf(greaterPriority ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ffe888eb68609b42637ddd3c57de174", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ffe888eb68609b42637ddd3c57de174");
        }
        SuggestBubbleShowInfo diffPriorityShowInfo = getDiffPriorityShowInfo(suggestBubbleShowInfo, greaterPriority);
        if (diffPriorityShowInfo != null && diffPriorityShowInfo.getMarkerDescriptor() != null) {
            return diffPriorityShowInfo.getMarkerDescriptor().getCurrentDodgeRect(getMtMap().getProjection());
        }
        return null;
    }

    /**
     * greaterPriority true looks for a larger priority value, false for a smaller one, and the
     * first match in list order is returned. In normal state the list is ascending, so false
     * yields the smallest value. Example: with values [0, 1, 2], current 2 with false gives the 0
     * entry, and current 0 with true gives the 1 entry. Returns null when the current bubble has
     * no path or nothing qualifies.
     */
    @Nullable
    private SuggestBubbleShowInfo getDiffPriorityShowInfo(@NotNull SuggestBubbleShowInfo suggestBubbleShowInfo, boolean greaterPriority) {
        NaviPath itemPath;
        Object[] objArr = {suggestBubbleShowInfo, Byte.valueOf(greaterPriority ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0694bdc6796cbd4fb75d1af4ca17a4d1", 4611686018427387904L)) {
            return (SuggestBubbleShowInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0694bdc6796cbd4fb75d1af4ca17a4d1");
        }
        NaviPath currentPath = getNaviPathByShowInfo(suggestBubbleShowInfo);
        if (currentPath == null) {
            return null;
        }
        int priority = currentPath.priority;
        for (int i = 0; i < ListUtils.getCount(this.mShowInfoList); i++) {
            SuggestBubbleShowInfo item = ListUtils.getItem(this.mShowInfoList, i);
            if (item != null && (itemPath = getNaviPathByShowInfo(item)) != null) {
                int itemPriority = itemPath.priority;
                if (greaterPriority) {
                    if (itemPriority > priority) {
                        return item;
                    }
                } else if (itemPriority < priority) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Linear search of the current path list by path ID; null input, missing bubble info or no
     * match all give null. Sorting, the priority lookups and the z-index all rely on it.
     */
    @Nullable
    private NaviPath getNaviPathByShowInfo(@Nullable SuggestBubbleShowInfo suggestBubbleShowInfo) {
        Object[] objArr = {suggestBubbleShowInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a260d780cee84d96c1796bdfa46683b", 4611686018427387904L)) {
            return (NaviPath) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a260d780cee84d96c1796bdfa46683b");
        }
        if (suggestBubbleShowInfo == null) {
            return null;
        }
        BackupRoadDiffInfo bubbleInfo = suggestBubbleShowInfo.getBubbleInfo();
        if (bubbleInfo == null) {
            return null;
        }
        List<NaviPath> naviPathList = Navigator.getInstance().getCommonData().getNaviPathList();
        for (int i = 0; i < ListUtils.getCount(naviPathList); i++) {
            NaviPath item = ListUtils.getItem(naviPathList, i);
            if (item != null && item.pathID == bubbleInfo.getPathId()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Path for a bubble, returned only when the path list is non-empty, a current path exists and
     * more than one path is known. Otherwise null, which stops position calculation and click
     * selection.
     */
    @Nullable
    private NaviPath getSuggestBubbleNaviPath(@NotNull SuggestBubbleShowInfo suggestBubbleShowInfo) {
        Object[] objArr = {suggestBubbleShowInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "963d8d379aec319ff7e6452e5ef75af7", 4611686018427387904L)) {
            return (NaviPath) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "963d8d379aec319ff7e6452e5ef75af7");
        }
        List<NaviPath> naviPathList = Navigator.getInstance().getCommonData().getNaviPathList();
        if (!ListUtils.isValid(naviPathList)) {
            return null;
        }
        if (Navigator.getInstance().getCommonData().getCurrentNaviPath() == null || naviPathList.size() == 1) {
            return null;
        }
        for (int i = 0; i < ListUtils.getCount(naviPathList); i++) {
            NaviPath item = ListUtils.getItem(naviPathList, i);
            if (item != null && item.pathID == suggestBubbleShowInfo.getBubbleInfo().getPathId()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Collects every other path whose priority value is smaller than the given one. Example: for
     * priority 2 with others at 0, 1 and 3, the result holds the 0 and 1 paths. Returns null only
     * for null input and an empty list when nothing ranks ahead; findDiffNaviPoints takes its
     * link-based branch for an empty list.
     */
    @Nullable
    private List<NaviPath> getHighPriorityNaviPath(@Nullable NaviPath naviPath) {
        Object[] objArr = {naviPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56a2cc91ba4a8e5854df144a353ae85b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56a2cc91ba4a8e5854df144a353ae85b");
        }
        if (naviPath == null) {
            return null;
        }
        List<NaviPath> naviPathList = Navigator.getInstance().getCommonData().getNaviPathList();
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < ListUtils.getCount(naviPathList); i++) {
            NaviPath item = ListUtils.getItem(naviPathList, i);
            if (item != null && item.pathID != naviPath.pathID && naviPath.priority > item.priority) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }

    /**
     * The current navigation path, passed to the dodge helper alongside the obstacles.
     */
    @Nullable
    private NaviPath getMainNaviPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8acb40827e61e98c51b61cf570eff2b1", 4611686018427387904L)) {
            return (NaviPath) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8acb40827e61e98c51b61cf570eff2b1");
        }
        return Navigator.getInstance().getCommonData().getCurrentNaviPath();
    }

    /**
     * Variant that uses the map's current zoom level.
     */
    private boolean checkSuggestMarkerNeedShow(@NotNull SuggestBubbleShowInfo suggestBubbleShowInfo) {
        Object[] objArr = {suggestBubbleShowInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c197de063c46799a5ceefedfa081c02", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c197de063c46799a5ceefedfa081c02")).booleanValue();
        }
        return checkSuggestMarkerNeedShow(suggestBubbleShowInfo, getMtMap().getZoomLevel());
    }

    /**
     * A bubble shows only when all three hold: multiple routes are enabled, the zoom is outside
     * the range UiConstants hides route markers at, and the descriptor's dodge flag, set from the
     * last DodgeResult, is false.
     */
    private boolean checkSuggestMarkerNeedShow(@NotNull SuggestBubbleShowInfo suggestBubbleShowInfo, float zoom) {
        Object[] objArr = {suggestBubbleShowInfo, Float.valueOf(zoom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c0192a3fd55f8b793269f0f8d758415", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c0192a3fd55f8b793269f0f8d758415")).booleanValue();
        }
        if (Navigator.getInstance().isMultipleRouteEnable()) {
            return (UiConstants.MarkerParam.isResRouteMarkerNeedHide(zoom) || (suggestBubbleShowInfo.getMarkerDescriptor() != null && suggestBubbleShowInfo.getMarkerDescriptor().isDodge())) ? false : true;
        }
        return false;
    }

    /**
     * Stopping navigation empties the helper's pool and cache, so the next session computes route
     * points from scratch.
     */
    @Override
    public void onStopNavigation(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b8e0735d1d682be18f9e0b51d5e2609", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b8e0735d1d682be18f9e0b51d5e2609");
            return;
        }
        super.onStopNavigation(z);
        this.mDodgeHelper.clearPool();
        this.mDodgeHelper.clearCache();
    }

    /**
     * Full placement with the agent's current view options.
     */
    private void showMarkersAndCheckPositions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d0ec2ee3bb6e147c14c3d1865d9830e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d0ec2ee3bb6e147c14c3d1865d9830e");
        } else {
            showMarkersAndCheckPositions(getNaviViewOptions());
        }
    }

    /**
     * Clears the helper cache first so diluted route points are rebuilt from the current paths. It
     * then places each entry in list order and draws its debug rectangle, and finally runs
     * processSecondDodge, which compares entries 0 and 1 and so needs all markers placed.
     */
    private void showMarkersAndCheckPositions(@Nullable NaviViewOptions naviViewOptions) {
        Object[] objArr = {naviViewOptions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55798428ab6c66553f463483f3b0c913", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55798428ab6c66553f463483f3b0c913");
            return;
        }
        this.mDodgeHelper.clearCache();
        for (int i = 0; i < ListUtils.getCount(this.mShowInfoList); i++) {
            SuggestBubbleShowInfo item = ListUtils.getItem(this.mShowInfoList, i);
            if (item != null) {
                NaviPath matchRoute = getMatchRoute(item);
                showMarkerAndCheckPosition(item, matchRoute, naviViewOptions);
                drawDebugMarkerRect(item);
            }
        }
        processSecondDodge();
    }

    /**
     * On camera moves, each placed marker is re-checked against the current obstacles without
     * reverse avoidance and moved if needed; the second pass then handles overlap between the
     * first two bubbles.
     */
    private void moveMarkersWhenNeed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7500cc881a4255894f06441eb3d7669a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7500cc881a4255894f06441eb3d7669a");
            return;
        }
        for (int i = 0; i < ListUtils.getCount(this.mShowInfoList); i++) {
            SuggestBubbleShowInfo item = ListUtils.getItem(this.mShowInfoList, i);
            if (item != null) {
                moveMarkerWhenNeed(item, false);
                drawDebugMarkerRect(item);
            }
        }
        processSecondDodge();
    }

    /**
     * Obstacle list for one bubble. It holds the crossing top rect when shown, stable top, bottom,
     * the car icon, eye rects, the jam rect, the bubble with a smaller priority value, and three
     * type-only entries without a rect. Type codes go to the dodge helper unchanged.
     */
    @NotNull
    private List<DodgeRect> getDodgeRectList(SuggestBubbleShowInfo suggestBubbleShowInfo, boolean reverseAvoid) {
        Object[] objArr = {suggestBubbleShowInfo, Byte.valueOf(reverseAvoid ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "18bad93d596da912f3dcf8b811af964a", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "18bad93d596da912f3dcf8b811af964a");
        }
        ArrayList arrayList = new ArrayList();
        // The query result is unboxed with false as the fallback, so the crossing rect is left out
        // when there is no answer.
        if (TypeUtil.safeUnbox(getWhiteboard().querySingleMessage("get_showing_cross", null, Boolean.class), false)) {
            arrayList.add(new DodgeRect().rect(this.mDodgeRectHelper.getTopDodgeRect()).type(9));
        }
        arrayList.add(new DodgeRect().rect(this.mDodgeRectHelper.getStableTopDodgeRect()).type(9));
        arrayList.add(new DodgeRect().rect(this.mDodgeRectHelper.getBottomDodgeRect()).type(9));
        BitmapDescriptor bitmapDescriptor = null;
        // Without a custom car bitmap the helper receives a null descriptor for the car rect.
        if (getNaviViewOptions().getNaviViewOverlayOptions().getCarBitmap() != null) {
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getNaviViewOptions().getNaviViewOverlayOptions().getCarBitmap());
        }
        arrayList.add(new DodgeRect().rect(this.mDodgeRectHelper.getCarDodgeRect(bitmapDescriptor)).type(1));
        arrayList.addAll(this.mDodgeRectHelper.getEyeRect(this));
        arrayList.add(new DodgeRect().rect(this.mDodgeRectHelper.getJamRect(this)).type(3));
        // Entries are placed in ascending priority order, so by the time this rect is read, the
        // smaller-value bubble has already been given a descriptor in the same pass.
        arrayList.add(new DodgeRect().rect(getDiffPrioritySuggestRect(suggestBubbleShowInfo, false)).type(5));
        arrayList.add(new DodgeRect().type(4));
        arrayList.add(new DodgeRect().type(8));
        arrayList.add(new DodgeRect().type(6));
        // Only the second-dodge pass sets reverseAvoid; it adds the rect of a bubble with a larger
        // priority value so the first bubble moves off it.
        if (reverseAvoid) {
            arrayList.add(new DodgeRect().rect(getDiffPrioritySuggestRect(suggestBubbleShowInfo, true)).type(10));
        }
        // Debug flag 4096 sends all collected rectangles to the debug layer.
        if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(4096)) {
            DebugLayerAgent.MsgHolder msgHolder = new DebugLayerAgent.MsgHolder();
            msgHolder.rectS = covertToRect(arrayList);
            getWhiteboard().queryMessage("debug_view_draw_rect", msgHolder);
        }
        return arrayList;
    }

    /**
     * Returns an array the same length as the list; null items leave null slots.
     */
    private Rect[] covertToRect(List<DodgeRect> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00f23d3ab8b92dfdc647671bf76f3a1b", 4611686018427387904L)) {
            return (Rect[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00f23d3ab8b92dfdc647671bf76f3a1b");
        }
        Rect[] rectArr = new Rect[ListUtils.getCount(list)];
        for (int i = 0; i < ListUtils.getCount(list); i++) {
            DodgeRect item = ListUtils.getItem(list, i);
            if (item != null) {
                rectArr[i] = item.getRect();
            }
        }
        return rectArr;
    }

    /**
     * Places one bubble. Without a path or bubble info, any existing marker is removed, and with
     * multiple routes disabled it returns without touching the marker. Otherwise the descriptor is
     * built once and a position is computed only while the descriptor has no LatLng. The marker is
     * then updated in place or newly added.
     */
    private void showMarkerAndCheckPosition(@NotNull SuggestBubbleShowInfo suggestBubbleShowInfo, @Nullable NaviPath naviPath, NaviViewOptions naviViewOptions) {
        Object[] objArr = {suggestBubbleShowInfo, naviPath, naviViewOptions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b295974960e44288161c04a39111acf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b295974960e44288161c04a39111acf2");
        } else if (naviPath != null && suggestBubbleShowInfo.getBubbleInfo() != null) {
            if (!Navigator.getInstance().isMultipleRouteEnable()) {
                // Debug flag 256 records a statistic naming why no bubble was drawn.
                if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(256)) {
                    Statistic.param("type", "switch close").key("NaviSuggestBubbleAgent");
                }
                return;
            } else if (suggestBubbleShowInfo.getMarkerDescriptor() == null) {
                if (suggestBubbleShowInfo.getBubbleInfo() == null) {
                    return;
                }
                BackupRouteBubbleConfig backupRouteBubbleConfig = null;
                NaviViewOverlayOptions naviViewOverlayOptions = naviViewOptions.getNaviViewOverlayOptions();
                if (naviViewOverlayOptions != null) {
                    backupRouteBubbleConfig = naviViewOverlayOptions.getBackupRouteBubbleConfig();
                }
                suggestBubbleShowInfo.setMarkerDescriptor(SuggestBubbleHelper.buildMakerDescriptor(getContext(), suggestBubbleShowInfo.getBubbleInfo(), backupRouteBubbleConfig, suggestBubbleShowInfo.getType()));
            }
            // Happens on first placement only, since later moves go through moveMarkerWhenNeed.
            // The bubble's route points are computed, then the dodge helper picks a position index
            // and point; the last argument marks the type-1 recommend bubble.
            if (suggestBubbleShowInfo.getMarkerDescriptor().getLatLng() == null) {
                LocationPoint[] calcScreenPoints = calcScreenPoints(suggestBubbleShowInfo);
                // Without usable path points, for instance when only one path is known, no marker
                // is made. The descriptor keeps no LatLng, so the next pass tries again.
                if (calcScreenPoints == null) {
                    if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(256)) {
                        Statistic.param("type", "screenPoints null").key("NaviSuggestBubbleAgent");
                        return;
                    }
                    return;
                }
                DodgeResult calculateSuggestPosition = this.mDodgeHelper.calculateSuggestPosition(calcScreenPoints, getDodgeRectList(suggestBubbleShowInfo, false), suggestBubbleShowInfo.getMarkerDescriptor(), getMainNaviPath(), suggestBubbleShowInfo.getType() == 1);
                if (calculateSuggestPosition != null) {
                    suggestBubbleShowInfo.getMarkerDescriptor().setCurrentPositionIndex(calculateSuggestPosition.getPositionIndex());
                    suggestBubbleShowInfo.getMarkerDescriptor().setLatLng(LocationPoint.getLatLng(calculateSuggestPosition.getPoint()));
                    suggestBubbleShowInfo.getMarkerDescriptor().setDodge(calculateSuggestPosition.isDodge());
                }
            }
            // A null dodge result above leaves LatLng unset, so no marker is drawn.
            if (suggestBubbleShowInfo.getMarkerDescriptor().getLatLng() == null) {
                return;
            }
            // The position index chosen by the dodge helper selects the icon and anchor used
            // below.
            NaviMarkerDescriptor.Position currentPosition = suggestBubbleShowInfo.getMarkerDescriptor().getCurrentPosition();
            if (currentPosition == null) {
                return;
            }
            float[] anchor = currentPosition.getAnchor();
            // Visibility here uses the map's current zoom, not a camera message's.
            boolean checkSuggestMarkerNeedShow = checkSuggestMarkerNeedShow(suggestBubbleShowInfo, getMtMap().getZoomLevel());
            // An existing marker is reused, and only its icon, anchor, position and visibility
            // change.
            if (suggestBubbleShowInfo.getSuggestMarker() != null) {
                suggestBubbleShowInfo.getSuggestMarker().setIcon(currentPosition.getIcon());
                suggestBubbleShowInfo.getSuggestMarker().setAnchor(anchor[0], anchor[1]);
                suggestBubbleShowInfo.getSuggestMarker().setPosition(suggestBubbleShowInfo.getMarkerDescriptor().getLatLng());
                suggestBubbleShowInfo.getSuggestMarker().setVisible(checkSuggestMarkerNeedShow);
                return;
            }
            // Higher-priority paths (smaller priority value) get a higher z-index
            float f = 1000 - getNaviPathByShowInfo(suggestBubbleShowInfo).priority * 10 + 2450000.0f;
            // The z-index f comes from the path priority; for example, priority 2 gives 1000 - 20
            // + 2450000 = 2450980, and priority 0 gives 2451000.
            MarkerOptions buildMarkerOptions = SuggestBubbleHelper.buildMarkerOptions(currentPosition.getIcon(), suggestBubbleShowInfo.getMarkerDescriptor().getLatLng(), anchor, checkSuggestMarkerNeedShow, f);
            if (buildMarkerOptions == null) {
                return;
            }
            suggestBubbleShowInfo.setSuggestMarker(getMtMap().addMarker(buildMarkerOptions));
        } else {
            // With no matching path or info, the stale marker and descriptor are removed, and
            // debug flag 256 records a statistic.
            removeSuggestBubbleMarker(suggestBubbleShowInfo);
            if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(256)) {
                Statistic.param("type", "no match").key("NaviSuggestBubbleAgent");
            }
        }
    }

    /**
     * Under debug flag 4096 only, sends this bubble's current dodge rect, or null when there is
     * none, under the key suggest.
     */
    private void drawDebugMarkerRect(@Nullable SuggestBubbleShowInfo suggestBubbleShowInfo) {
        Object[] objArr = {suggestBubbleShowInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1abd3c318be4fe6cbf12e7623c7679fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1abd3c318be4fe6cbf12e7623c7679fb");
            return;
        }
        if (!Navigator.getInstance().getNavigateDebugger().isFlagAccess(4096)) {
            return;
        }
        Rect[] rectArr = new Rect[1];
        rectArr[0] = (suggestBubbleShowInfo == null || suggestBubbleShowInfo.getMarkerDescriptor() == null) ? null : suggestBubbleShowInfo.getMarkerDescriptor().getCurrentDodgeRect(getMtMap().getProjection());
        DebugLayerAgent.MsgHolder msgHolder = new DebugLayerAgent.MsgHolder();
        msgHolder.rectS = rectArr;
        msgHolder.key = "suggest";
        getWhiteboard().queryMessage("debug_view_draw_rect", msgHolder);
    }

    /**
     * Moves a bubble only when it has a descriptor with a LatLng and a marker, and the helper
     * reports an overlap with the current obstacles for this mode.
     */
    private void moveMarkerWhenNeed(SuggestBubbleShowInfo suggestBubbleShowInfo, boolean reverseAvoid) {
        Object[] objArr = {suggestBubbleShowInfo, Byte.valueOf(reverseAvoid ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c65ed28693547b980bb9d55e7b0e738e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c65ed28693547b980bb9d55e7b0e738e");
            return;
        }
        if (suggestBubbleShowInfo != null && suggestBubbleShowInfo.getMarkerDescriptor() != null && suggestBubbleShowInfo.getMarkerDescriptor().getLatLng() != null && suggestBubbleShowInfo.getSuggestMarker() != null && this.mDodgeHelper.checkIsDodge(suggestBubbleShowInfo.getMarkerDescriptor(), getDodgeRectList(suggestBubbleShowInfo, reverseAvoid), getMainNaviPath())) {
            moveMarkerToBestPosition(suggestBubbleShowInfo, reverseAvoid);
        }
    }

    /**
     * Recomputes the position from fresh screen points and obstacles; a null result keeps the
     * marker where it is. The descriptor is updated before the marker, and the marker's visibility
     * uses the map's current zoom.
     */
    private void moveMarkerToBestPosition(@NotNull SuggestBubbleShowInfo suggestBubbleShowInfo, boolean reverseAvoid) {
        Object[] objArr = {suggestBubbleShowInfo, Byte.valueOf(reverseAvoid ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87492e121f8fa2d10cc59b8d1b4ac3cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87492e121f8fa2d10cc59b8d1b4ac3cf");
            return;
        }
        DodgeResult calculateSuggestPosition = this.mDodgeHelper.calculateSuggestPosition(calcScreenPoints(suggestBubbleShowInfo), getDodgeRectList(suggestBubbleShowInfo, reverseAvoid), suggestBubbleShowInfo.getMarkerDescriptor(), getMainNaviPath(), suggestBubbleShowInfo.getType() == 1);
        if (calculateSuggestPosition == null) {
            return;
        }
        suggestBubbleShowInfo.getMarkerDescriptor().setLatLng(LocationPoint.getLatLng(calculateSuggestPosition.getPoint()));
        suggestBubbleShowInfo.getMarkerDescriptor().setCurrentPositionIndex(calculateSuggestPosition.getPositionIndex());
        suggestBubbleShowInfo.getMarkerDescriptor().setDodge(calculateSuggestPosition.isDodge());
        NaviMarkerDescriptor.Position currentPosition = suggestBubbleShowInfo.getMarkerDescriptor().getCurrentPosition();
        if (currentPosition == null) {
            return;
        }
        float[] anchor = currentPosition.getAnchor();
        suggestBubbleShowInfo.getSuggestMarker().setIcon(currentPosition.getIcon());
        suggestBubbleShowInfo.getSuggestMarker().setAnchor(anchor[0], anchor[1]);
        suggestBubbleShowInfo.getSuggestMarker().setPosition(suggestBubbleShowInfo.getMarkerDescriptor().getLatLng());
        suggestBubbleShowInfo.getSuggestMarker().setVisible(checkSuggestMarkerNeedShow(suggestBubbleShowInfo));
    }

    /**
     * Screen points along the bubble's path where it differs from paths with smaller priority
     * values; null when getSuggestBubbleNaviPath gives no path.
     */
    @Nullable
    private LocationPoint[] calcScreenPoints(@NotNull SuggestBubbleShowInfo suggestBubbleShowInfo) {
        Object[] objArr = {suggestBubbleShowInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6712f72939f58c273270576cc5e292d8", 4611686018427387904L)) {
            return (LocationPoint[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6712f72939f58c273270576cc5e292d8");
        }
        NaviPath suggestBubbleNaviPath = getSuggestBubbleNaviPath(suggestBubbleShowInfo);
        List<NaviPath> highPriorityNaviPath = getHighPriorityNaviPath(suggestBubbleNaviPath);
        if (suggestBubbleNaviPath == null) {
            return null;
        }
        return getScreenRoute(suggestBubbleNaviPath, highPriorityNaviPath);
    }

    /**
     * Uses two caches keyed by route ID: a base point list built once per route, and diluted lists
     * per calc level. The diluted list is filtered against the current projection and turned into
     * screen points, paired with their LatLngs by index. If nothing survives the filter, one point
     * from the first diluted LatLng is returned instead.
     */
    @Nullable
    private LocationPoint[] getScreenRoute(@NotNull NaviPath naviPath, @Nullable List<NaviPath> list) {
        Object[] objArr = {naviPath, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa732f16c6f02e90aa2dd147290dea7a", 4611686018427387904L)) {
            return (LocationPoint[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa732f16c6f02e90aa2dd147290dea7a");
        }
        int calcLevel = this.mDodgeHelper.getCalcLevel();
        List<LatLng> diffRouteCache = this.mDodgeHelper.getCache().getDiffRouteCache(naviPath.routeId, calcLevel);
        if (diffRouteCache == null) {
            List<NaviPoint> basePoints = this.mDodgeHelper.getCache().getDiffRouteBaseCache().get(naviPath.routeId);
            if (basePoints == null) {
                // Runs only when no base list is cached for this route: differing index ranges are
                // found and densified, and the result, possibly null, is cached.
                List<List<Integer>> findDiffNaviPoints = findDiffNaviPoints(naviPath, list);
                basePoints = addPointsBetweenShapePoints(naviPath, findDiffNaviPoints);
                this.mDodgeHelper.getCache().getDiffRouteBaseCache().put(naviPath.routeId, basePoints);
            }
            // Dilution depends on the helper's calc level, so each level gets its own cached list.
            diffRouteCache = this.mCommonDodgeHelper.filterDiffPointsDilute(basePoints, calcLevel);
            this.mDodgeHelper.getCache().putDiffRouteCache(naviPath.routeId, calcLevel, diffRouteCache);
            // With logging on and debug flag 32768, the base points are drawn as a route.
            if (NaviLog.ON() && Navigator.getInstance().getNavigateDebugger().isFlagAccess(32768)) {
                NaviPoint[] naviPointS = ListUtils.toArray(basePoints, new NaviPoint[0]);
                Navigator.getInstance().getNavigateDebugger().drawRoute(naviPointS);
            }
        }
        if (diffRouteCache == null) {
            return null;
        }
        List<LatLng> filterDiffPointsInbound = this.mCommonDodgeHelper.filterDiffPointsInbound(diffRouteCache, getMtMap().getProjection());
        Point[] screenLocation = this.mCommonDodgeHelper.toScreenLocation(filterDiffPointsInbound);
        // When nothing is left after filtering, falls back to one point built from the first
        // diluted LatLng.
        if (ListUtils.isEmpty(screenLocation) || ListUtils.isEmpty(filterDiffPointsInbound)) {
            return getDefaultLocationPointList(diffRouteCache);
        }
        // Pairs points by index, so it relies on toScreenLocation returning one screen point per
        // filtered LatLng.
        LocationPoint[] locationPointArr = new LocationPoint[screenLocation.length];
        for (int i = 0; i < locationPointArr.length; i++) {
            locationPointArr[i] = new LocationPoint(ListUtils.getItem(screenLocation, i), ListUtils.getItem(filterDiffPointsInbound, i));
        }
        return locationPointArr;
    }

    /**
     * Turns each [first, last] index segment into points spaced no farther apart than the cloud
     * value mt_navi_route_bubble_point_distance, measured as distanceToEnd differences. Indexes
     * run to last + 1 so the stretch to the next shape point is filled, though that point itself
     * is not added. Null input gives null.
     */
    @Nullable
    private List<NaviPoint> addPointsBetweenShapePoints(@NotNull NaviPath naviPath, @Nullable List<List<Integer>> list) {
        Object[] objArr = {naviPath, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0417a2cbd4728217637799d103ee1711", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0417a2cbd4728217637799d103ee1711");
        }
        if (list == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            List<Integer> segment = list.get(i);
            Integer first = ListUtils.getFirst(segment);
            Integer last = ListUtils.getLast(segment);
            if (first != null && last != null) {
                // Example: segment [5, 7] visits indexes 5, 6, 7 and 8; at 5 a long stretch from
                // point 4 is filled as well, since point 4 exists.
                for (int intValue = first.intValue(); intValue <= last.intValue() + 1; intValue++) {
                    NaviPoint item = ListUtils.getItem(naviPath.shapePoints, intValue);
                    if (item != null) {
                        NaviPoint previous = ListUtils.getItem(naviPath.shapePoints, intValue - 1);
                        // With no previous point, as at index 0, the point is added as it is.
                        if (previous == null) {
                            arrayList.add(item);
                        } else {
                            boolean inSegment = intValue >= first.intValue() && intValue <= last.intValue();
                            float distanceToEnd = previous.getDistanceToEnd() - item.getDistanceToEnd();
                            // In-segment points close enough to their predecessor are kept as they
                            // are. Longer gaps, and the step past the segment, get interpolated
                            // points, with the end point added only inside the segment.
                            if (inSegment && distanceToEnd <= Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_route_bubble_point_distance) {
                                arrayList.add(item);
                            } else {
                                addPoints(item, previous, distanceToEnd, arrayList, inSegment);
                            }
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Splits the straight line from previousPoint to naviPoint, in projected meters, into
     * ceil(distance / step) equal parts and adds the inner points, each with distanceToEnd reduced
     * by its share. Example: step 50 and distance 120 give 3 - 1 = 2 inner points at 1/3 and 2/3,
     * 40 m apart. A gap within one step adds no inner point.
     */
    private void addPoints(@NotNull NaviPoint naviPoint, @NotNull NaviPoint previousPoint, float distance, @NotNull List<NaviPoint> list, boolean addEndPoint) {
        LatLng fromProjectedMeters;
        Object[] objArr = {naviPoint, previousPoint, Float.valueOf(distance), list, Byte.valueOf(addEndPoint ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "052c893b8f92eeffc00bf3e317e16c90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "052c893b8f92eeffc00bf3e317e16c90");
            return;
        }
        int ceil = ((int) Math.ceil(distance / Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_route_bubble_point_distance)) - 1;
        float f2 = ceil + 1;
        float f3 = 1.0f / f2;
        double d = distance / f2;
        PointD startMeters = getMtMap().getProjection().toProjectedMetersForLatLng(previousPoint.getLatLng());
        PointD endMeters = getMtMap().getProjection().toProjectedMetersForLatLng(naviPoint.getLatLng());
        // Without a projection result nothing is added, not even the end point.
        if (startMeters == null || endMeters == null) {
            return;
        }
        double d2 = endMeters.x - startMeters.x;
        double d3 = endMeters.y - startMeters.y;
        // Interpolate evenly spaced points between the two shape points in projected meters
        for (int i = 1; i <= ceil; i++) {
            PointD pointD = new PointD(startMeters.x + (d2 * f3 * i), startMeters.y + (f3 * d3 * i));
            if ((fromProjectedMeters = getMtMap().getProjection().fromProjectedMeters(pointD)) != null) {
                NaviPoint insertedPoint = new NaviPoint(fromProjectedMeters.latitude, fromProjectedMeters.longitude);
                insertedPoint.setDistanceToEnd((float) (previousPoint.getDistanceToEnd() - (i * d)));
                list.add(insertedPoint);
            }
        }
        // Past a segment's end the end point is left out, so only the interpolated approach to it
        // is kept.
        if (addEndPoint) {
            list.add(naviPoint);
        }
    }

    /**
     * One-point fallback built from the list's first LatLng and its screen location.
     */
    private LocationPoint[] getDefaultLocationPointList(@NotNull List<LatLng> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83e1efbfa607ff1086863ddd18cff15f", 4611686018427387904L)) {
            return (LocationPoint[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83e1efbfa607ff1086863ddd18cff15f");
        }
        LatLng item = ListUtils.getItem(list, 0);
        Point screenLocation = this.mCommonDodgeHelper.toScreenLocation(item);
        LocationPoint[] locationPointArr = new LocationPoint[1];
        locationPointArr[0] = new LocationPoint(screenLocation, item);
        return locationPointArr;
    }

    /**
     * Returns runs of naviPath's shape-point indexes that lie after the current matched point and
     * are not shared with the given paths, or null when there is no match map. With a null list,
     * every non-traffic point after the matched index counts. Otherwise it skips links whose IDs
     * occur on those paths, and points whose LatLng equals one of their link start points or final
     * points.
     */
    @Nullable
    private List<List<Integer>> findDiffNaviPoints(@NotNull NaviPath naviPath, @Nullable List<NaviPath> list) {
        Object[] objArr = {naviPath, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "72e087eec5d6ce79ed252c3877cee5fc", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "72e087eec5d6ce79ed252c3877cee5fc");
        }
        Map<String, LocMatchInfo> lastLocPathMathInfoMap = Navigator.getInstance().getCommonData().getLastLocPathMathInfoMap();
        if (lastLocPathMathInfoMap == null) {
            return null;
        }
        // With this cloud switch on and any involved path lacking match info, the map is dropped.
        // All matched indexes then read as 0, and the search starts at index 1 on every path.
        if (UIAbbr.cloud().mt_navi_switch_suggest_missing_loc_match_fix && missingMatchLocMatchInfo(naviPath, list)) {
            lastLocPathMathInfoMap = null;
        }
        if (list == null) {
            ArrayList pointIndexes = new ArrayList();
            for (int coordShapeIndex = getCoordShapeIndex(naviPath, lastLocPathMathInfoMap) + 1; coordShapeIndex < ListUtils.getCount(naviPath.shapePoints); coordShapeIndex++) {
                NaviPoint item = ListUtils.getItem(naviPath.shapePoints, coordShapeIndex);
                if (item != null && !item.isTrafficPoint()) {
                    pointIndexes.add(Integer.valueOf(coordShapeIndex));
                }
            }
            return getSegmentsByPointList(pointIndexes);
        }
        HashSet<Long> avoidLinkIds = new HashSet<>();
        HashSet<LatLng> avoidPoints = new HashSet<>();
        getAvoidPointSet(list, avoidLinkIds, avoidPoints, lastLocPathMathInfoMap);
        // Starts one past the matched shape index; for example, a matched index of 10 gives 11.
        int startIndex = getCoordShapeIndex(naviPath, lastLocPathMathInfoMap) + 1;
        ArrayList pointIndexes = new ArrayList();
        for (int i = 0; i < ListUtils.getCount(naviPath.links); i++) {
            NaviLink link = ListUtils.getItem(naviPath.links, i);
            // Links ending before the start are skipped, and a link that straddles the start
            // begins at startIndex. Each link adds indexes up to, but not including, its
            // lastPointIndex.
            if (link != null && link.lastPointIndex >= startIndex && !avoidLinkIds.contains(link.linkId)) {
                int max = Math.max(link.pointIndex, startIndex);
                int lastPointIndex = link.lastPointIndex;
                for (; max < lastPointIndex; max++) {
                    NaviPoint point = ListUtils.getItem(naviPath.shapePoints, max);
                    if (point != null && !point.isTrafficPoint() && !avoidPoints.contains(point.getLatLng())) {
                        pointIndexes.add(Integer.valueOf(max));
                    }
                }
            }
        }
        return getSegmentsByPointList(pointIndexes);
    }

    /**
     * True when the match map from UIAbbr.data() has no entry for this route ID.
     */
    private boolean missingMatchLocMatchInfo(@NotNull NaviPath naviPath) {
        Object[] objArr = {naviPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38b1b738f4c1dd5822132a2bc641c40d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38b1b738f4c1dd5822132a2bc641c40d")).booleanValue();
        }
        return MapUtils.get(UIAbbr.data().getLastLocPathMathInfoMap(), naviPath.routeId) == null;
    }

    /**
     * True when the path itself, or any non-null path in the list, lacks match info.
     */
    private boolean missingMatchLocMatchInfo(@NotNull NaviPath naviPath, @Nullable List<NaviPath> list) {
        Object[] objArr = {naviPath, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3b2a5be6dff14c06c2bd466c390aab6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3b2a5be6dff14c06c2bd466c390aab6")).booleanValue();
        } else if (missingMatchLocMatchInfo(naviPath)) {
            return true;
        } else {
            for (int i = 0; i < ListUtils.getCount(list); i++) {
                NaviPath item = ListUtils.getItem(list, i);
                if (item != null && missingMatchLocMatchInfo(item)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Splits ascending indexes into runs of consecutive values. Example: [3, 4, 5, 9, 12, 13]
     * gives [[3, 5], [9], [12, 13]], and [3, 4, 8] gives [[3, 4], [8, 8]]. A single-index run is
     * doubled only when it is the last run, and null items are skipped.
     */
    @NotNull
    private List<List<Integer>> getSegmentsByPointList(@NotNull List<Integer> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "46e262adb1adf915c1762f7242434cda", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "46e262adb1adf915c1762f7242434cda");
        }
        // Each segment keeps only its first and last index of a run of consecutive indexes
        List<List<Integer>> arrayList = new ArrayList<>();
        List<Integer> segment = null;
        for (int i = 0; i < list.size(); i++) {
            Integer num = list.get(i);
            if (num != null) {
                Integer last = ListUtils.getLast(segment);
                // When the run continues, its second element is dropped and the new index
                // appended, so the run stays [first, latest].
                if (segment != null && last != null && num.intValue() == last.intValue() + 1) {
                    if (ListUtils.getCount(segment) > 1) {
                        ListUtils.remove(segment, 1);
                    }
                } else {
                    segment = new ArrayList<>();
                    arrayList.add(segment);
                }
                segment.add(num);
            }
        }
        List<Integer> lastSegment = ListUtils.getLast(arrayList);
        if (ListUtils.getCount(lastSegment) == 1) {
            ListUtils.add(lastSegment, ListUtils.getFirst(lastSegment));
        }
        return arrayList;
    }

    /**
     * Fills linkIds and points from each given path. Only links that end at or after that path's
     * matched shape index count: each contributes its ID and its start point's LatLng. The path's
     * final shape point is added too.
     */
    private void getAvoidPointSet(@Nullable List<NaviPath> list, @NotNull HashSet<Long> linkIds, @NotNull HashSet<LatLng> points, @Nullable Map<String, LocMatchInfo> map) {
        Object[] objArr = {list, linkIds, points, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b499ce574568809f2fbfb49a22371622", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b499ce574568809f2fbfb49a22371622");
            return;
        }
        for (int i = 0; i < ListUtils.getCount(list); i++) {
            NaviPath item = ListUtils.getItem(list, i);
            if (item != null) {
                int coordShapeIndex = getCoordShapeIndex(item, map);
                for (int i2 = 0; i2 < ListUtils.getCount(item.links); i2++) {
                    NaviLink link = ListUtils.getItem(item.links, i2);
                    if (link != null && link.lastPointIndex >= coordShapeIndex) {
                        linkIds.add(link.linkId);
                        NaviPoint linkStart = ListUtils.getItem(item.shapePoints, link.pointIndex);
                        if (linkStart != null) {
                            points.add(linkStart.getLatLng());
                        }
                    }
                }
                NaviPoint last = ListUtils.getLast(item.shapePoints);
                if (last != null) {
                    points.add(last.getLatLng());
                }
            }
        }
    }

    /**
     * Matched shape index of the path, looked up by route ID. It is 0 for a null path or map, an
     * empty route ID, or a missing entry, which makes findDiffNaviPoints start at index 1.
     */
    private int getCoordShapeIndex(@Nullable NaviPath naviPath, @Nullable Map<String, LocMatchInfo> map) {
        Object[] objArr = {naviPath, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1a38599ecb81f56f7485315254d1c1d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1a38599ecb81f56f7485315254d1c1d")).intValue();
        }
        if (naviPath == null || map == null) {
            return 0;
        }
        String str = naviPath.routeId;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        LocMatchInfo locMatchInfo = map.get(str);
        if (locMatchInfo == null) {
            return 0;
        }
        return locMatchInfo.coordShapeIndex;
    }

    /**
     * True when getRectDodgePercent for entry 1's rect against entry 0's returns at least 0.5;
     * only the first two entries are compared.
     */
    private boolean checkNeedReverseAvoid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "558d604fd5f5991eefda7fa0c01c9ff7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "558d604fd5f5991eefda7fa0c01c9ff7")).booleanValue();
        }
        return this.mCommonDodgeHelper.getRectDodgePercent(getDodgeRect(ListUtils.getItem(this.mShowInfoList, 1)), getDodgeRect(ListUtils.getItem(this.mShowInfoList, 0))) >= 0.5d;
    }

    /**
     * Current screen dodge rect of a bubble's descriptor under the map projection; null when the
     * bubble, its descriptor or the map is missing.
     */
    private Rect getDodgeRect(@Nullable SuggestBubbleShowInfo suggestBubbleShowInfo) {
        Object[] objArr = {suggestBubbleShowInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3e211836b962ac95876e06ba34839b4", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c3e211836b962ac95876e06ba34839b4");
        }
        if (suggestBubbleShowInfo == null || suggestBubbleShowInfo.getMarkerDescriptor() == null || getMtMap() == null) {
            return null;
        }
        return suggestBubbleShowInfo.getMarkerDescriptor().getCurrentDodgeRect(getMtMap().getProjection());
    }

    /**
     * Second pass after every full placement and every camera move. When the first two bubbles
     * overlap past the threshold, entry 0 is re-checked with reverse avoidance, with the
     * larger-value bubble added as an obstacle. It moves only if the helper reports a collision.
     */
    private void processSecondDodge() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d28f09ce96155d2b37eb63cc21d5101a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d28f09ce96155d2b37eb63cc21d5101a");
        } else if (!checkNeedReverseAvoid()) {
        } else {
            moveMarkerWhenNeed(ListUtils.getFirst(this.mShowInfoList), true);
        }
    }
}
