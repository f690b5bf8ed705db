package com.tencent.tencentmap.mapsdk.maps.model;

/** Stand-in for the Tencent map SDK's animation end callback. */
public interface AnimationListener {
    void onAnimationEnd();
}
