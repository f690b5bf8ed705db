package com.sankuai.meituan.mapsdk.maps;

import android.graphics.Bitmap;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.interfaces.aa;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): the map object. No map engine runs here (no tiles, no rendering): the map keeps
 * its settings and listeners, and a screenshot reports failure (-1) with no bitmap.
 */
public class MTMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<aa> gestureListeners = new CopyOnWriteArrayList<>();
    private ZoomMode zoomMode = ZoomMode.MEITUAN;
    private float zoomLevel = 16f;
    private boolean trafficEnabled;
    private boolean destroyed;
    private boolean myLocationEnabled;
    private boolean indoorLevelPicker;
    private boolean trafficLight;
    private boolean blockedRoad;
    private boolean buildings3d;
    private int renderFps = 60;
    private String customMapStylePath;
    private String roadCrossingStyle;
    private String roadCrossingId;
    private String cameraEyeParams;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMarkerSelectChangeListener onMarkerSelectChangeListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public ZoomMode getZoomMode() {
        return zoomMode;
    }

    public void setZoomMode(ZoomMode zoomMode) {
        this.zoomMode = zoomMode;
    }

    public boolean isMapDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        indoorLevelPicker = enabled;
    }

    public void showTrafficLight(boolean show) {
        trafficLight = show;
    }

    public void showBlockedRoad(boolean show) {
        blockedRoad = show;
    }

    public void show3dBuilding(boolean show) {
        buildings3d = show;
    }

    public void setRenderFps(int fps) {
        renderFps = fps;
    }

    public void setCustomMapStylePath(String path, boolean enable) {
        customMapStylePath = enable ? path : null;
    }

    public void setTileCacheRatio(String key, float ratio) {
    }

    public void createRoadCrossing(String stylePath) {
        roadCrossingStyle = stylePath;
    }

    public void setRoadCrossingID(String id) {
        roadCrossingId = id;
    }

    public void setCameraEyeParams(String params) {
        cameraEyeParams = params;
    }

    public void addMapGestureListener(aa listener) {
        if (listener != null) {
            gestureListeners.add(listener);
        }
    }

    public void removeMapGestureListener(aa listener) {
        gestureListeners.remove(listener);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMarkerSelectChangeListener(OnMarkerSelectChangeListener listener) {
        onMarkerSelectChangeListener = listener;
    }

    public void getMapScreenShot(OnMapScreenShotListener listener) {
        if (listener != null) {
            listener.onMapScreenShot(null, -1);
        }
    }

    /** A tap on a marker: goes to the click listener, which may take it. */
    public boolean clickMarker(Marker marker) {
        OnMarkerClickListener l = onMarkerClickListener;
        return l != null && l.onMarkerClick(marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerSelectChangeListener {
        void onSelected(Marker marker);

        void onDeselected(Marker marker);
    }
}
