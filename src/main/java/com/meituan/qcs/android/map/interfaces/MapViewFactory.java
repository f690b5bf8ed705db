package com.meituan.qcs.android.map.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

/**
 * Builds one map SDK's view: first is the view that MapView shows, second takes the lifecycle
 * calls and hands out the map.
 */
public interface MapViewFactory {

    Pair<View, MapLifecycleView> createMapView(Context context, AttributeSet attrs, int defStyleAttr);
}
