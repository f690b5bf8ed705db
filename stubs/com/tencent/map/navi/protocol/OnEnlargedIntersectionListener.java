package com.tencent.map.navi.protocol;

/**
 * Stand-in for the Tencent navigation SDK's OnEnlargedIntersectionListener: told when the enlarged
 * intersection picture is shown and hidden.
 */
public interface OnEnlargedIntersectionListener {
    void onShowEnlargedIntersection();

    void onHideEnlargedIntersection();
}
