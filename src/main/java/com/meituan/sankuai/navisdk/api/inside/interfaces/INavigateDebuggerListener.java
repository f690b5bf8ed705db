package com.meituan.sankuai.navisdk.api.inside.interfaces;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.sankuai.map.navi.naviengine.model.AutoMapZoom;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;

import java.util.List;

/** Debug drawing of a navigation: the locations that it uses and the route that it follows. */
public interface INavigateDebuggerListener {

    /** The kinds of location that the debug layer marks. */
    enum LocType {
        USING_LOC, NAVI_INFO_LOC, NAVI_INFO_COOR, NAVI_NEXT_COOR, NAVI_AUTO_ROTATION, NAVI_POINTS
    }

    void onCurrentLocationChanged(ILocationManager.LocationProviderType type, MtLocation mtLocation);

    void drawLoc(LocType locType, int straightNaviIndex, LatLng latLng, boolean isShow);

    void drawRouter(NaviPoint[] points);

    void drawTbtUi(String title, String content);

    Polyline addPolyline(List<LatLng> points);

    /** The engine's zoom advice for the map; the plain listener ignores it. */
    default void onAutoMapZoom(AutoMapZoom autoMapZoom) {
    }
}
