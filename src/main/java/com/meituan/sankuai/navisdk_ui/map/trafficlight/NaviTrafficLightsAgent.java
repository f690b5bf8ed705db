/*
 * Draws traffic-light markers along the current navigation route and keeps them in step with
 * guidance progress, camera zoom, route switches, overlay options and style changes. Navigation
 * updates flow from onNaviInfoUpdate through updateWithNaviInfo to updateTrafficLight. That method
 * builds one hidden marker per light-bearing link when the list is empty, then drops markers from
 * the front until the count matches the lights still ahead. Whiteboard camera messages, and the
 * end of every build, call setTrafficLightVisible, which asks checkTrafficLightMarkerNeedShow
 * about each marker. The marker list and the shared icon are the state that all these paths read
 * and reset.
 */
package com.meituan.sankuai.navisdk_ui.map.trafficlight;

import android.os.Bundle;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviLink;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.map.MapViewAgent;
import com.meituan.sankuai.navisdk_ui.map.collision.MarkerTag;
import com.meituan.sankuai.navisdk_ui.map.route.CalculateRouteSuccessBean;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOverlayOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.BitmapUtils;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Several overridden lifecycle callbacks only forward to BaseNaviAgent; onNaviInfoUpdate,
 * onMapClear, onNaviViewOptionsChanged and onStyleChanged are the ones that drive the markers.
 */
public class NaviTrafficLightsAgent extends BaseNaviAgent {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Icon shared by every marker. It is loaded on first build and replaced on style change;
     * markers already on the map keep the descriptor they were built with, which is why
     * onStyleChanged rebuilds them.
     */
    private BitmapDescriptor trafficLight;
    /**
     * Markers for lights still ahead, in route order with the nearest upcoming light first, so
     * trimming from index 0 discards lights already passed. An empty list means the next navi info
     * update rebuilds the markers from the route.
     */
    private List<Marker> trafficVailableMarkers;

    public NaviTrafficLightsAgent(AgentManager agentManager) {
        super(agentManager);
        // When PatchProxy reports a replacement for this constructor, the call is handed to it and
        // the setup below is skipped. Every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[]{agentManager}, this, changeQuickRedirect, false,
                "7aeee164023c17a67aec58da7f88cce1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{agentManager}, this, changeQuickRedirect, false,
                    "7aeee164023c17a67aec58da7f88cce1");
            return;
        }
        // The list is created before the handlers are registered, because every handler path reads
        // it.
        trafficVailableMarkers = new ArrayList<>();
        // During camera movement, visibility is recomputed from the in-flight zoom only for
        // messages flagged as collision. Messages without that flag or without a camera position
        // are ignored.
        getWhiteboard().registerMessageHandler("camera_change", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                if (message instanceof MapViewAgent.CameraChangeMsg) {
                    MapViewAgent.CameraChangeMsg cameraPosition = (MapViewAgent.CameraChangeMsg) message;
                    if (cameraPosition.isCollision) {
                        if (cameraPosition.mCameraPosition != null) {
                            setTrafficLightVisible(cameraPosition.mCameraPosition.zoom);
                        }
                    }
                }

                return null;
            }
        });
        // When the camera settles, visibility is always recomputed from the final zoom. This also
        // covers moves whose intermediate messages lacked the collision flag.
        getWhiteboard().registerMessageHandler("camera_change_finish", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                if (message instanceof CameraPosition) {
                    CameraPosition cameraPosition = (CameraPosition) message;
                    setTrafficLightVisible(cameraPosition.zoom);
                }
                return null;
            }
        });
        // A successful recalculation drops markers only when the main path switched. The emptied
        // list makes the next navi info update build markers from the new route. A null or
        // differently typed message is ignored.
        getWhiteboard().registerMessageHandler("msg_key_calculate_success", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                CalculateRouteSuccessBean calculateRouteSuccessBean = TypeUtil.safeCast(message, CalculateRouteSuccessBean.class);
                if (calculateRouteSuccessBean == null) {
                    return null;
                }
                if (calculateRouteSuccessBean.isMainPathChanged) { // 算路成功，判断主路线是否发生切换
                    clearTrafficLight();
                }
                return null;
            }
        });
    }

    /**
     * Null info is ignored; otherwise the current route from Navigator is paired with the info's
     * count of remaining lights.
     */
    private void updateWithNaviInfo(NaviInfo naviInfo) {
        if (PatchProxy.isSupport(new Object[]{naviInfo}, this, changeQuickRedirect, false,
                "dead984717c6fc4dbe6653696187545a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviInfo}, this, changeQuickRedirect, false,
                    "dead984717c6fc4dbe6653696187545a");
            return;
        }
        if (naviInfo != null) {
            updateTrafficLight(Navigator.getInstance().getCurrentRoute(), naviInfo.remainTrafficLight);
        }
    }

    private void updateTrafficLight(NaviPath naviPath, int remainTrafficLight) {
        if (PatchProxy.isSupport(new Object[]{naviPath, Integer.valueOf(remainTrafficLight)}, this, changeQuickRedirect, false,
                "433c588fad90fa8805d3a092943cd92a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviPath, Integer.valueOf(remainTrafficLight)}, this, changeQuickRedirect, false,
                    "433c588fad90fa8805d3a092943cd92a");
            return;
        }
        // Without a map, route or link list, nothing is built or trimmed. Null overlay options
        // count as traffic enabled; only an explicit disable stops here.
        if (getMtMap() == null || naviPath == null || naviPath.links == null) {
            return;
        }
        NaviViewOverlayOptions naviViewOverlayOptions = getNaviViewOptions().getNaviViewOverlayOptions();
        if (naviViewOverlayOptions != null && !naviViewOverlayOptions.isTrafficEnable()) {
            return;
        }
        initTrafficLightList(naviPath, remainTrafficLight);
        // If the route produced 6 markers and 4 lights remain, diff is 2, so the first two markers
        // (the lights already passed) are hidden, removed and destroyed. A diff of zero or less
        // leaves the list untouched, while 0 remaining lights removes every marker.
        int diff = trafficVailableMarkers.size() - remainTrafficLight;
        if (diff > 0) {
            for (int i=0; i<diff; i++) {
                Marker obj = trafficVailableMarkers.remove(0);
                if (obj != null) {
                    obj.setVisible(false);
                    obj.remove();
                    obj.destroy();
                }
            }
        }
    }

    /**
     * Builds markers only when the list is empty and some lights remain, so repeated calls during
     * guidance reuse the existing markers. It always ends by refreshing visibility at the current
     * zoom.
     */
    private void initTrafficLightList(NaviPath naviPath, int remainTrafficLight) {
        if (PatchProxy.isSupport(new Object[]{naviPath, Integer.valueOf(remainTrafficLight)}, this, changeQuickRedirect, false,
                "040726459dfb4233ca27d68fb773c1bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviPath, Integer.valueOf(remainTrafficLight)}, this, changeQuickRedirect, false,
                    "040726459dfb4233ca27d68fb773c1bf");
            return;
        }
        // 初始化交通灯列表
        if (trafficVailableMarkers.isEmpty() && remainTrafficLight != 0) {
            for (NaviLink link : naviPath.links) {
                // Links without shape points or without a traffic light are skipped; a light is
                // placed at its link's last shape point.
                if (link.pointSize <= 0 || !link.trafficLight) {
                    continue;
                }
                // For pointIndex 40 and pointSize 5, the light sits at shape point 44.
                int index = link.pointIndex + link.pointSize - 1;

                NaviPoint point = ListUtils.getItem(naviPath.shapePoints, index);

                // A link whose shape point cannot be fetched adds no marker.
                if (point == null) {
                    continue;
                }

                // Lights earlier on the route get a higher z offset: index 44 gives 956, while
                // index 1200 gives -200. Any index above 1000 makes the offset negative.
                float subZIndex = 1000.0f - index;
                // When debugger flag 256 is accessible, negative offsets are also recorded as a
                // statistic and logged.
                if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(256)) {
                    if (subZIndex < 0) {
                        Statistic.param("subZIndex", String.valueOf(subZIndex)).key("TrafficLight");
                        Log.e("TrafficLight", "subZIndex:" + subZIndex);
                    }
                }

                // Negative offsets are reported through RaptorHelper in every build, whether or
                // not the debug flag is set.
                if (subZIndex < 0) {
                    RaptorHelper.report("mt_navi_marker_zindex", "TrafficLight:" + subZIndex);
                }

                // The icon is loaded on first use, so building works before any style change has
                // happened.
                if (trafficLight == null) {
                    updateTrafficLightMarker();
                }
                // Markers start hidden on the shared layer. Their visibility is decided afterwards
                // by setTrafficLightVisible, which applies both the zoom rule and collision
                // dodging.
                Marker makerPoint = getMtMap().addMarker(new MarkerOptions()
                        .icon(trafficLight)
                        .position(point.getLatLng())
                        .anchor(0.5f, 0.5f)
                        .visible(false)
                        .useSharedLayer(true)
                        .tag(MarkerTag.buildTag(3, 0, 1))
                        .zIndex(UiConstants.MarkerIndex.TRAFFIC_LIGHT_Z_INDEX + subZIndex));
                // Markers are appended in link order, which keeps the nearest upcoming light at
                // index 0 for the trimming in updateTrafficLight.
                trafficVailableMarkers.add(makerPoint);
            }
        }
        // This runs even when nothing was built, so existing markers are re-evaluated on each
        // navigation update.
        setTrafficLightVisible(getMtMap().getZoomLevel());
    }

    @Override
    public void onMapReady() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "d05d34f133470d7af0ed4a508c0f6c80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "d05d34f133470d7af0ed4a508c0f6c80");
            return;
        }
        super.onMapReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "0c8b2cd41695456228bd95a885f82a41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    "0c8b2cd41695456228bd95a885f82a41");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        if (PatchProxy.isSupport(new Object[]{naviInfo}, this, changeQuickRedirect, false,
                "423f62d8a2e958950e87d18c370a502b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviInfo}, this, changeQuickRedirect, false,
                    "423f62d8a2e958950e87d18c370a502b");
            return;
        }
        super.onNaviInfoUpdate(naviInfo);
        // Base class handling runs first; then markers are built or trimmed from the new info.
        updateWithNaviInfo(naviInfo);
    }

    @Override
    public void onViewBind() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "5cd5545729ea383d842031c36c8171ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "5cd5545729ea383d842031c36c8171ed");
            return;
        }
        super.onViewBind();
    }

    @Override
    public void onViewUnBind() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "5dd2d97e66fddddc32f3328331f4f97f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "5dd2d97e66fddddc32f3328331f4f97f");
            return;
        }
        super.onViewUnBind();
    }

    @Override
    public void onMapClear() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "9d834cc753e767689cc87d97fb2162e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "9d834cc753e767689cc87d97fb2162e3");
            return;
        }
        super.onMapClear();
        // Markers are removed when the map is cleared; the empty list makes the next update
        // rebuild them.
        clearAllMarker();
    }

    /**
     * Removes and destroys every marker and empties the list. It is used on a main path switch, on
     * an option change, and before a rebuild from the stored navi info.
     */
    private void clearTrafficLight() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "e4d49af6796a34627d27530574edf73b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "e4d49af6796a34627d27530574edf73b");
            return;
        }
        for (Marker marker : trafficVailableMarkers) {
            if (marker != null) {
                marker.remove();
                marker.destroy();
            }
        }
        trafficVailableMarkers.clear();
    }
    /**
     * Applies the show rule to each marker at the given zoom. An empty list returns at once, and
     * null entries are skipped.
     */
    private void setTrafficLightVisible(float zoomLevel) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(zoomLevel)}, this, changeQuickRedirect, false,
                "74ef0f0b94d63a9d32dc337e67283fed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(zoomLevel)}, this, changeQuickRedirect, false,
                    "74ef0f0b94d63a9d32dc337e67283fed");
            return;
        }
        if (ListUtils.isEmpty(trafficVailableMarkers)) {
            return;
        }
        for (Marker marker : trafficVailableMarkers) {
            if (marker == null) {
                continue;
            }
            marker.setVisible(checkTrafficLightMarkerNeedShow(zoomLevel, marker));
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "3be48fdf6c6e17babff24c0bc0dc7d84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "3be48fdf6c6e17babff24c0bc0dc7d84");
            return;
        }
        super.onDestroy();
    }

    /**
     * Unlike clearTrafficLight, this only removes markers from the map and does not destroy them.
     * A null or empty list returns early.
     */
    private void clearAllMarker() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "3a6f68a3e25792af30ff249642d86edf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "3a6f68a3e25792af30ff249642d86edf");
            return;
        }
        if (trafficVailableMarkers == null || trafficVailableMarkers.size() == 0) {
            return;
        }
        for (Marker marker : trafficVailableMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        if (trafficVailableMarkers != null) {
            trafficVailableMarkers.clear();
        }
    }

    /**
     * 是否需要显示红绿灯Marker
     * 根据 地图层级 和 碰撞参数决定
     * @param zoom         地图层级
     * @param marker       marker
     * @return true需要显示
     */
    private boolean checkTrafficLightMarkerNeedShow(float zoom, @NotNull Marker marker) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(zoom), marker}, this, changeQuickRedirect, false,
                "fa8d0bfd45b6bcb50a654beb3a04268a", 4611686018427387904L)) {
            // Here the replacement's result is returned as the show decision.
            return (Boolean) PatchProxy.accessDispatch(new Object[]{Float.valueOf(zoom), marker}, this, changeQuickRedirect, false,
                    "fa8d0bfd45b6bcb50a654beb3a04268a");
        }
        // Null overlay options count as enabled; an explicit disable hides every marker regardless
        // of zoom or collision.
        NaviViewOverlayOptions naviViewOverlayOptions = getNaviViewOptions().getNaviViewOverlayOptions();
        if (naviViewOverlayOptions != null && !naviViewOverlayOptions.isTrafficEnable()) {
            return false;
        }
        boolean zoomNeedHide = UiConstants.MarkerParam.isTrafficLightMarkerNeedHide(zoom);
        // A true result from checkDodge hides the marker. A marker is shown only when neither the
        // zoom rule nor the collision check asks to hide it.
        boolean collisionNeedHide =  getMarkerCollision().checkDodge(marker);
        return !zoomNeedHide && !collisionNeedHide;
    }

    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions oldConf, NaviViewOptions newConf) {
        if (PatchProxy.isSupport(new Object[]{oldConf, newConf}, this, changeQuickRedirect, false,
                "071e02b189e267b9c2cb14b900080229", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldConf, newConf}, this, changeQuickRedirect, false,
                    "071e02b189e267b9c2cb14b900080229");
            return;
        }
        super.onNaviViewOptionsChanged(oldConf, newConf);
        // Nothing happens if either config lacks overlay options or the traffic flag did not
        // change.
        if (oldConf.getNaviViewOverlayOptions() == null || newConf.getNaviViewOverlayOptions() == null) {
            return;
        }
        if (oldConf.getNaviViewOverlayOptions().isTrafficEnable() ==
                newConf.getNaviViewOverlayOptions().isTrafficEnable()) {
            return;
        }
        // Turning traffic on only clears leftover markers, and the next navi info update builds
        // fresh ones. Turning it off goes through updateWithNaviInfo, which clears the markers and
        // rebuilds only if the current options still allow traffic.
        if (!oldConf.getNaviViewOverlayOptions().isTrafficEnable()) {
            clearTrafficLight();
        } else {
            updateWithNaviInfo();
        }
    }

    @Override
    public void onStyleChanged(boolean isHaveSkinUpdated, boolean isHaveStyleUpdated) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isHaveSkinUpdated ? (byte) 1 : (byte) 0), Byte.valueOf(isHaveStyleUpdated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "5f45fa953d8ecadd5aa385d39d9b4359", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isHaveSkinUpdated ? (byte) 1 : (byte) 0), Byte.valueOf(isHaveStyleUpdated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    "5f45fa953d8ecadd5aa385d39d9b4359");
            return;
        }
        // The icon is reloaded for the new style first, so the markers cleared and rebuilt next
        // pick up the new bitmap.
        updateTrafficLightMarker();
        updateWithNaviInfo();
    }

    /**
     * Rebuilds from scratch: clears all markers, then reruns the update with the NaviInfo stored
     * on the whiteboard under navi_info. A missing or non-NaviInfo value leaves the markers
     * cleared.
     */
    private void updateWithNaviInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "ee91a7c6fa8a5734d9fa569796a0372c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "ee91a7c6fa8a5734d9fa569796a0372c");
            return;
        }
        clearTrafficLight();
        updateWithNaviInfo(TypeUtil.safeCast(getWhiteboard().getData("navi_info"), NaviInfo.class));
    }

    private void updateTrafficLightMarker() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "f3a12d7bd8173efd8ffbd9f375906464", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "f3a12d7bd8173efd8ffbd9f375906464");
            return;
        }
        // The drawable id is resolved through MNStyleManager for the current style before
        // decoding, so calls made after a style change can yield a different bitmap.
        trafficLight = BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmap(getContext(), MNStyleManager.getDrawableId(R.drawable.mtnv_route_traffic_light)));
    }

}
