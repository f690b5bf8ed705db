package com.tencent.map.navi.car;

/**
 * Stand-in for the Tencent navigation SDK's NaviMode: the camera modes of the car navigation view (3D heading-up, 2D north-up, whole-route and remaining-route overviews).
 */
public enum NaviMode {
    MODE_3DCAR_TOWARDS_UP, MODE_2DMAP_TOWARDS_NORTH, MODE_OVERVIEW, MODE_REMAINING_OVERVIEW
}
