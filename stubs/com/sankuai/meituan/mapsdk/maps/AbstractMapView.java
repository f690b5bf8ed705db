package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

/**
 * Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): the view that shows a map. No
 * engine renders here: the view holds its map, passes its size to the map's projection, and
 * counts the map as loaded once the view has first resumed (told on the main looper, as the
 * engine would after its first frame); destroying the view destroys the map.
 */
public abstract class AbstractMapView extends FrameLayout {
    private final MTMap map = new MTMap();
    private final int mapType;
    private final Platform platform;
    private final String mapKey;
    private MapViewOptions mapViewOptions;
    private com.sankuai.meituan.mapsdk.maps.interfaces.ab onMapTouchListener;

    public AbstractMapView(Context context, int mapType, Platform platform, String mapKey) {
        super(context);
        this.mapType = mapType;
        this.platform = platform;
        this.mapKey = mapKey;
    }

    public MTMap getMap() {
        return map;
    }

    public UiSettings getUiSettings() {
        return getMap().getUiSettings();
    }

    public int getMapType() {
        return mapType;
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setMapViewOptions(MapViewOptions options) {
        this.mapViewOptions = options;
    }

    public MapViewOptions getMapViewOptions() {
        return mapViewOptions;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                map.onMapLoaded();
            }
        });
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Hears every touch on the map. */
    public void setOnMapTouchListener(com.sankuai.meituan.mapsdk.maps.interfaces.ab listener) {
        onMapTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent event) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.setViewSize(w, h);
    }
}
