package com.tencent.tencentmap.mapsdk.maps.model;

/** Stand-in for the Tencent map SDK's marker icon: the drawable resource it was made from. */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
