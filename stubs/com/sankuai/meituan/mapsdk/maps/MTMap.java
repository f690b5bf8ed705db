/*
 * Keeps the camera (target, zoom, tilt, bearing), the view size and the added markers, arrows and
 * overlays in memory. moveCamera is the only place the camera changes, and both animateCamera
 * forms call it. Each real change is told to every added camera listener and then to the owner's
 * own listener, with onCameraChange and onCameraChangeFinish given the same position; an update
 * that changes nothing tells no one. A zoom step is clamped to the minimum and maximum zoom
 * levels: for example, zoomIn at 19.5 with the default maximum of 20 gives 20. The loaded listener
 * hears onMapLoaded at most once, and never after destroy(). The lists are copy-on-write, so a
 * listener may add or remove listeners while it is being told of a change.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.Arrow;
import com.sankuai.meituan.mapsdk.maps.model.ArrowOptions;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CustomMapStyleOptions;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import android.graphics.Bitmap;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.interfaces.aa;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.interfaces.z;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): the map object. No map engine runs here (no tiles, no rendering): the map keeps
 * its settings and listeners, and a screenshot reports failure (-1) with no bitmap.
 */
public class MTMap implements IMTMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<aa> gestureListeners = new CopyOnWriteArrayList<>();
    private ZoomMode zoomMode = ZoomMode.MEITUAN;
    private float zoomLevel = 16f;
    private float minZoomLevel = 3f;
    private float maxZoomLevel = 20f;
    private MyLocationStyle myLocationStyle;
    private CustomMapStyleOptions mapViewStyle;
    private boolean mapViewStyleEnabled;
    private boolean clickToDeselectMarker;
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

    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraTilt;
    private float cameraBearing;
    private int viewWidth;
    private int viewHeight;
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Arrow> arrows = new CopyOnWriteArrayList<>();
    private final List<OnCameraChangeListener> cameraListeners = new CopyOnWriteArrayList<>();
    private final List<Object> overlays = new CopyOnWriteArrayList<>();
    private OnCameraChangeListener cameraChangeListener;
    private z locationSource;
    private MapLocation myLocation;
    private boolean loaded;

    /** The one camera listener of the map's owner, told besides those added. */
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** Sets the my-location layer's source: the old one is deactivated, the new one activated with the map's listener. */
    public void setLocationSource(z source) {
        if (locationSource != null) {
            locationSource.a();
        }
        locationSource = source;
        if (source != null) {
            source.a(new z.b() {
                @Override
                public void onLocationChanged(MapLocation location) {
                    myLocation = location;
                }
            });
        }
    }

    /** The last fix that the location source gave, or null. */
    public MapLocation getMyLocation() {
        return myLocation;
    }

    /** The map has drawn its first frame: tells the loaded listener once. */
    public void onMapLoaded() {
        if (loaded || destroyed) {
            return;
        }
        loaded = true;
        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }

    public LatLng getMapCenter() {
        return cameraTarget;
    }

    /** Meters on the ground per screen pixel at the camera's target and zoom (256 px Web Mercator tiles). */
    public double getScalePerPixel() {
        return 2 * Math.PI * 6378137.0 * Math.cos(Math.toRadians(cameraTarget.latitude)) / (256 * Math.pow(2, zoomLevel));
    }

    /** Nothing animates here (camera moves and marker animations end at once), so there is nothing to stop. */
    public void stopAnimation() {
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public HeatOverlay addHeatOverlay(HeatOverlayOptions options) {
        HeatOverlay overlay = new HeatOverlay(options);
        overlays.add(overlay);
        return overlay;
    }

    public HoneyCombOverlay addHoneyCombOverlay(HoneyCombOverlayOptions options) {
        HoneyCombOverlay overlay = new HoneyCombOverlay(options);
        overlays.add(overlay);
        return overlay;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        overlays.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options == null ? null : options.getPoints());
        if (options != null) {
            polyline.setPattern(options.getPattern());
            polyline.setZIndex(options.getZIndex());
            polyline.setWidth(options.getWidth());
            polyline.setVisible(options.isVisible());
            polyline.setText(options.getText());
        }
        overlays.add(polyline);
        return polyline;
    }

    /** The heat maps, honeycombs, polygons and lines added (removed ones included; each knows whether it is removed). */
    public List<Object> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        if (listener != null && !cameraListeners.contains(listener)) {
            cameraListeners.add(listener);
        }
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListeners.remove(listener);
    }

    /** The size of the view that shows this map, for its projection. */
    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(cameraTarget, zoomLevel, cameraTilt, cameraBearing);
    }

    public Projection getProjection() {
        return new Projection(getCameraPosition(), viewWidth, viewHeight);
    }

    /** Moves the camera at once: to the update's position, or to the middle of its bounds. */
    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        CameraPosition position = update.getCameraPosition();
        if (position != null) {
            if (position.target != null) {
                cameraTarget = position.target;
            }
            if (!Float.isNaN(position.zoom)) {
                zoomLevel = position.zoom;
            }
            if (!Float.isNaN(position.tilt)) {
                cameraTilt = position.tilt;
            }
            if (!Float.isNaN(position.bearing)) {
                cameraBearing = position.bearing;
            }
        } else if (update.getBounds() != null && update.getBounds().southwest != null && update.getBounds().northeast != null) {
            LatLngBounds bounds = update.getBounds();
            cameraTarget = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        } else if (update.getZoomDelta() != 0) {
            zoomLevel = Math.max(minZoomLevel, Math.min(maxZoomLevel, zoomLevel + update.getZoomDelta()));
        } else {
            return;
        }
        CameraPosition now = getCameraPosition();
        for (OnCameraChangeListener listener : cameraListeners) {
            listener.onCameraChange(now);
            listener.onCameraChangeFinish(now);
        }
        OnCameraChangeListener own = cameraChangeListener;
        if (own != null) {
            own.onCameraChange(now);
            own.onCameraChangeFinish(now);
        }
    }

    /** No animation here: the camera ends where it would, then the callback hears that it finished. */
    public void animateCamera(CameraUpdate update, long durationMillis, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        Marker marker = options.toMarker();
        markers.add(marker);
        return marker;
    }

    public List<Marker> addMarkerList(List<MarkerOptions> optionsList) {
        List<Marker> added = new ArrayList<>();
        if (optionsList != null) {
            for (MarkerOptions options : optionsList) {
                added.add(addMarker(options));
            }
        }
        return added;
    }

    public Arrow addArrow(ArrowOptions options) {
        Arrow arrow = new Arrow(options);
        arrows.add(arrow);
        return arrow;
    }

    /** The markers added and not removed. */
    public List<Marker> getMarkers() {
        List<Marker> shown = new ArrayList<>();
        for (Marker marker : markers) {
            if (!marker.isRemoved()) {
                shown.add(marker);
            }
        }
        return shown;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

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

    public int getRenderFps() {
        return renderFps;
    }

    public void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public String getCustomMapStylePath() {
        return customMapStylePath;
    }

    public void setMapViewStyle(boolean enable, CustomMapStyleOptions options) {
        mapViewStyleEnabled = enable;
        mapViewStyle = options;
    }

    public void setMinZoomLevel(float level) {
        minZoomLevel = level;
    }

    public void setMaxZoomLevel(float level) {
        maxZoomLevel = level;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void clickToDeselectMarker(boolean enable) {
        clickToDeselectMarker = enable;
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
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerSelectChangeListener {
        void onSelected(Marker marker);

        void onDeselected(Marker marker);
    }

    private int roadBackgroundColor;
    private int roadCasingColor;
    private TrafficStyle trafficStyle;
    private float cameraCenterX = -1;
    private float cameraCenterY = -1;
    private OnPolylineClickListener onPolylineClickListener;
    private final java.util.Map<String, TileCacheType> tileCacheTypes = new java.util.HashMap<>();

    /** The colour of the roads under a route. */
    public void setRoadBackgroundColor(int color) {
        roadBackgroundColor = color;
    }

    public int getRoadBackgroundColor() {
        return roadBackgroundColor;
    }

    /** The colour of the roads' casing under a route. */
    public void setRoadCasingColor(int color) {
        roadCasingColor = color;
    }

    public int getRoadCasingColor() {
        return roadCasingColor;
    }

    public void setTrafficStyle(TrafficStyle style) {
        trafficStyle = style;
    }

    public TrafficStyle getTrafficStyle() {
        return trafficStyle;
    }

    /** Where on the view (in pixels) the camera's target is shown. */
    public void setCameraCenterProportion(float x, float y) {
        setCameraCenterProportion(x, y, false);
    }

    public void setCameraCenterProportion(float x, float y, boolean animate) {
        cameraCenterX = x;
        cameraCenterY = y;
    }

    public float getCameraCenterX() {
        return cameraCenterX;
    }

    public float getCameraCenterY() {
        return cameraCenterY;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }

    /** Tells the click listener that a line was clicked (as the engine does on a tap). */
    public void clickPolyline(Polyline polyline, LatLng latLng) {
        if (onPolylineClickListener != null) {
            onPolylineClickListener.onPolylineClick(polyline, latLng);
        }
    }

    /** How the tiles of a data source are cached. */
    public void setTileCacheType(String source, TileCacheType type) {
        tileCacheTypes.put(source, type);
    }

    public TileCacheType getTileCacheType(String source) {
        return tileCacheTypes.get(source);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline, LatLng latLng);
    }
}
