package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.TrafficStyle;

/** Stand-in for the Tencent map SDK's TencentMapOptions: options a map view is created with. */
public class TencentMapOptions {
    private TrafficStyle trafficStyle;

    public TencentMapOptions setTrafficStyle(TrafficStyle trafficStyle) {
        this.trafficStyle = trafficStyle;
        return this;
    }

    public TrafficStyle getTrafficStyle() {
        return trafficStyle;
    }
}
