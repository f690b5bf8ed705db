package com.tencent.map.navi.car;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.tencentmap.mapsdk.maps.MapView;

/**
 * Stand-in for the Tencent navigation SDK's navigation map view: a map view that holds the
 * guidance panels; the map itself is not rendered here.
 */
public class CarNaviView extends MapView {
    /** Width to height of the enlarged intersection picture. */
    private float enlargedIntersectionAspectRatio = 1.5f;

    public CarNaviView(Context context) {
        super(context);
    }

    public CarNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getEnlargedIntersectionAspectRatio() {
        return enlargedIntersectionAspectRatio;
    }
}
