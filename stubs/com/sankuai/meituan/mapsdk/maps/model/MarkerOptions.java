package com.sankuai.meituan.mapsdk.maps.model;

/** Stand-in for the maker's map SDK: how a marker is made (position, picture, anchor, layer, state). */
public class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float zIndex;
    private float rotateAngle;
    private boolean visible = true;
    private boolean infoWindowEnable = true;
    private boolean flat;
    private boolean useSharedLayer = true;
    private Object tag;
    private String snippet;
    private boolean select;
    private boolean fastLoad;

    /** Whether the marker starts selected. */
    public MarkerOptions select(boolean select) {
        this.select = select;
        return this;
    }

    /** Whether the marker's picture is loaded without waiting for the others (kept; nothing is drawn). */
    public MarkerOptions fastLoad(boolean fastLoad) {
        this.fastLoad = fastLoad;
        return this;
    }

    public boolean isFastLoad() {
        return fastLoad;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions rotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions useSharedLayer(boolean useSharedLayer) {
        this.useSharedLayer = useSharedLayer;
        return this;
    }

    public MarkerOptions tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    /** The marker that these options describe. */
    public Marker toMarker() {
        Marker marker = new Marker(position, icon);
        applyTo(marker);
        return marker;
    }

    /** Sets these options on a marker (its position and picture too). */
    void applyTo(Marker marker) {
        marker.setPosition(position);
        marker.setIcon(icon);
        marker.setAnchor(anchorU, anchorV);
        marker.setZIndex(zIndex);
        marker.setRotateAngle(rotateAngle);
        marker.setVisible(visible);
        marker.setInfoWindowEnable(infoWindowEnable);
        marker.setTag(tag);
        marker.setSnippet(snippet);
        marker.setSelect(select);
    }
}
