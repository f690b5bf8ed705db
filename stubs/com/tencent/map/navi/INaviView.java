package com.tencent.map.navi;

import android.graphics.Bitmap;

import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RecommendRouteInfo;
import com.tencent.map.navi.data.RouteChangedReason;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Stand-in for the Tencent navigation SDK's INaviView: a view that the navigator keeps up to date
 * with guidance data, traffic, lane pictures, GPS strength and route changes.
 */
public interface INaviView {
    void onUpdateNavigationData(NavigationData data);

    void onUpdateTraffic(String routeId, int size, int align, ArrayList<LatLng> points,
            ArrayList<TrafficItem> traffic, boolean applicableNewMap);

    void onShowGuidedLane(Bitmap lane);

    void onHideGuidedLane();

    void onGpsRssiChanged(int rssi);

    void onGpsStrongNotify();

    void onGpsWeakNotify();

    void onAddBackupRoutes(ArrayList<RouteData> routes);

    void onDeleteBackupRoutes(ArrayList<String> routeIds);

    void onRouteDidChange(RouteData route, ArrayList<TrafficItem> traffic, RouteChangedReason reason);

    void onRouteRecommend(RecommendRouteInfo info);
}
