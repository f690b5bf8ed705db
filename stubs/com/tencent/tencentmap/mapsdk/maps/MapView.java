package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent map SDK's map view: a plain view that holds one map object. No map is
 * rendered here.
 */
public class MapView extends FrameLayout {
    // Options for map views created from now on (traffic colours of the route line).
    private static TencentMapOptions pendingOptions;

    private final TencentMap map = new TencentMap();
    private final TencentMapOptions options = pendingOptions;

    public static void setTencentMapOptions(TencentMapOptions options) {
        pendingOptions = options;
    }

    public TencentMapOptions getTencentMapOptions() {
        return options;
    }

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TencentMap getMap() {
        return map;
    }

    // Lifecycle calls of the map view: nothing is rendered, so there is nothing to start or stop;
    // the map counts as loaded on the main looper after the view first resumes.
    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                map.onMapLoaded();
            }
        });
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
