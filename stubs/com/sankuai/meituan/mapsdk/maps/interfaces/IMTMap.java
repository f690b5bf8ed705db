package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.sankuai.meituan.mapsdk.maps.model.CustomMapStyleOptions;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;

/** Stand-in for the maker's map SDK: the map as its callers see it (MTMap implements it). */
public interface IMTMap {
    UiSettings getUiSettings();

    void setTrafficEnabled(boolean enabled);

    void setMyLocationEnabled(boolean enabled);

    void setMyLocationStyle(MyLocationStyle style);

    void setCustomMapStylePath(String path);

    void setMapViewStyle(boolean enable, CustomMapStyleOptions options);

    void setMinZoomLevel(float level);

    void setMaxZoomLevel(float level);

    void clickToDeselectMarker(boolean enable);

    boolean isTrafficEnabled();

    void setRenderFps(int fps);

    void setOnMapLoadedListener(MTMap.OnMapLoadedListener listener);

    void setOnCameraChangeListener(MTMap.OnCameraChangeListener listener);

    void addOnCameraChangeListener(MTMap.OnCameraChangeListener listener);

    void removeOnCameraChangeListener(MTMap.OnCameraChangeListener listener);

    void addMapGestureListener(aa listener);

    void removeMapGestureListener(aa listener);

    void setLocationSource(z source);

    void setInfoWindowAdapter(MTMap.InfoWindowAdapter adapter);

    void setOnMarkerClickListener(MTMap.OnMarkerClickListener listener);

    void setOnMarkerSelectChangeListener(MTMap.OnMarkerSelectChangeListener listener);

    void stopAnimation();

    void moveCamera(CameraUpdate update);

    void animateCamera(CameraUpdate update);

    Projection getProjection();

    LatLng getMapCenter();

    double getScalePerPixel();

    Marker addMarker(MarkerOptions options);

    Polyline addPolyline(PolylineOptions options);

    Polygon addPolygon(PolygonOptions options);

    HeatOverlay addHeatOverlay(HeatOverlayOptions options);

    HoneyCombOverlay addHoneyCombOverlay(HoneyCombOverlayOptions options);
}
