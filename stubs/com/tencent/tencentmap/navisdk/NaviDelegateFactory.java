package com.tencent.tencentmap.navisdk;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.navisdk.navi.INavigationDelegate;

/**
 * Stand-in for the Tencent navigation SDK's delegate factory. The SDK's navigation engine is not
 * shipped here, so no delegate is made and TencentNavigation runs without one.
 */
final class NaviDelegateFactory {
    private NaviDelegateFactory() {
    }

    static INavigationDelegate create(MapView mapView) {
        return null;
    }
}
