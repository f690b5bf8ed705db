package com.sankuai.meituan.mapsdk.maps.model;

import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): a marker on the map, holding its position, picture and display state. */
public class Marker {
    private static final AtomicInteger ids = new AtomicInteger();

    private final String id = "marker" + ids.incrementAndGet();
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float rotateAngle;
    private float zIndex;
    private boolean visible = true;
    private boolean clickable = true;
    private boolean selected;
    private boolean infoWindowEnable = true;
    private boolean infoWindowShown;
    private boolean ignorePlacement;
    private boolean removed;
    private Object tag;
    private String snippet;

    public Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float angle) {
        this.rotateAngle = angle;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelect() {
        return selected;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        if (!enable) {
            infoWindowShown = false;
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = infoWindowEnable && !removed;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void setIgnorePlacement(boolean ignore) {
        this.ignorePlacement = ignore;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /** Takes the position, picture and state of the options. */
    public void setOptions(MarkerOptions options) {
        if (options != null) {
            options.applyTo(this);
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        infoWindowShown = false;
    }

    public void destroy() {
        remove();
        icon = null;
    }

    /** Nothing is drawn here: the marker takes the animation's end state at once. */
    public void startAnimation(com.sankuai.meituan.mapsdk.maps.model.animation.Animation animation) {
        if (animation != null) {
            animation.finish(this);
        }
    }
}
