package com.tencent.tencentmap.mapsdk.maps.model;

/** Stand-in for the Tencent map SDK's icon factory: an icon names its drawable resource. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
