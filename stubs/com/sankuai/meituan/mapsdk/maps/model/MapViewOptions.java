package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;

/** Stand-in for the maker's map SDK: a map view's creation options (kept). */
public class MapViewOptions {
    private CameraPosition cameraPosition;
    private TrafficStyle trafficStyle;
    private ZoomMode zoomMode;

    public void setCameraPosition(CameraPosition cameraPosition) { this.cameraPosition = cameraPosition; }
    public CameraPosition getCameraPosition() { return cameraPosition; }
    public void setTrafficStyle(TrafficStyle trafficStyle) { this.trafficStyle = trafficStyle; }
    public TrafficStyle getTrafficStyle() { return trafficStyle; }
    public void setZoomMode(ZoomMode zoomMode) { this.zoomMode = zoomMode; }
    public ZoomMode getZoomMode() { return zoomMode; }
}
