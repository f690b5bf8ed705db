/*
 * No-op implementation of INavigateDebuggerListener: every location, route-drawing and TBT text
 * callback does nothing, so a subclass overrides only the debug hooks it uses.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;

import java.util.List;

public class DefaultNavigateDebuggerListener implements INavigateDebuggerListener {


    @Override
    public void onCurrentLocationChanged(ILocationManager.LocationProviderType type, MtLocation mtLocation) {

    }

    @Override
    public void drawLoc(LocType locType, int straightNaviIndex, LatLng latLng, boolean isHide) {

    }

    @Override
    public void drawRouter(NaviPoint[] points) {

    }

    @Override
    public void drawTbtUi(String title, String content) {

    }

    @Override
    public Polyline addPolyline(List<LatLng> points) {
        // No line is created and null is returned, so a caller that uses the addPolyline result
        // must handle a null Polyline.
        return null;
    }
}
