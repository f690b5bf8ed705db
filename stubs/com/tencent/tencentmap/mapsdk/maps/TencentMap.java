package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent map SDK's map object. No map engine runs here: the map keeps its
 * settings (the screen-center proportion, the control switches), the compass listener and the
 * loaded callbacks (told once its view first resumes), its markers and its last camera move.
 */
public class TencentMap {
    private final UiSettings uiSettings = new UiSettings();
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private OnCompassClickedListener onCompassClickedListener;
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<OnMapLoadedCallback> loadedCallbacks = new ArrayList<OnMapLoadedCallback>();
    private boolean loaded;
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraUpdate camera;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public CameraUpdate getCamera() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapScreenCenterProportion(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public float[] getMapScreenCenterProportion() {
        return new float[]{centerX, centerY};
    }

    /** Adds a line; it stays among the map's lines until it is removed. */
    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] line = new Polyline[1];
        line[0] = new Polyline(options, new Runnable() {
            @Override
            public void run() {
                polylines.remove(line[0]);
            }
        });
        polylines.add(line[0]);
        return line[0];
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    public void setOnCompassClickedListener(OnCompassClickedListener listener) {
        onCompassClickedListener = listener;
    }

    public void addOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallbacks.add(callback);
    }

    public void removeOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallbacks.remove(callback);
    }

    /** The map has drawn its first frame (its view first resumed): each loaded callback hears it once. */
    void onMapLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (OnMapLoadedCallback callback : new ArrayList<OnMapLoadedCallback>(loadedCallbacks)) {
            callback.onMapLoaded();
        }
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCompassClickedListener {
        void onCompassClicked();
    }

    /** The map's control switches. */
    public static class UiSettings {
        private boolean zoomControls = true;
        private boolean compass = true;

        public void setCompassEnabled(boolean enabled) {
            compass = enabled;
        }

        public boolean isCompassEnabled() {
            return compass;
        }

        public void setZoomControlsEnabled(boolean enabled) {
            zoomControls = enabled;
        }

        public boolean isZoomControlsEnabled() {
            return zoomControls;
        }
    }
}
