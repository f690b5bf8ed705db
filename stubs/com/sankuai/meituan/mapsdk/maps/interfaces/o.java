package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): a map view as the SDK drives it
 * (kept under its shrunk name): the host's lifecycle and touch events, surface changes and style
 * switches, on top of what the map asks of its host.
 */
public interface o extends IMapViewDelegate {
    boolean dispatchTouchEvent(MotionEvent event);

    void onCreate(Bundle bundle);

    void onDestroy();

    void onLowMemory();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle bundle);

    void onSizeChanged(int width, int height, int oldWidth, int oldHeight);

    void onStart();

    void onStop();

    void onSurfaceChanged(Object surface, int width, int height);

    boolean onTouchEvent(MotionEvent event);

    void setCustomMapStylePath(String path);

    void setVisibility(int visibility);

    void setMapCustomEnable(boolean enable);

    void setOnDrawFrameCostListener(ad listener);

    void setZoomMode(ZoomMode zoomMode);
}
