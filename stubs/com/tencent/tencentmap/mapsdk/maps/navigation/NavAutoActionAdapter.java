package com.tencent.tencentmap.mapsdk.maps.navigation;

/** Stand-in for the Tencent map SDK's switches of the navigation camera's animations. */
public interface NavAutoActionAdapter {
    boolean isRotateAnimateEnable();

    boolean isScaleAnimateEnable();
}
