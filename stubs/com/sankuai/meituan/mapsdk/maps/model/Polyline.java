package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for the maker's map SDK: a line drawn on the map, holding its points and display state. */
public class Polyline {
    private static final AtomicInteger ids = new AtomicInteger();

    private final String id = "polyline" + ids.incrementAndGet();
    private final List<LatLng> points = new ArrayList<>();
    private boolean visible = true;
    private boolean clickable;
    private boolean removed;
    private PolylineOptions.PatternItem pattern;
    private float zIndex;
    private PolylineOptions.Text text;
    private float width;
    private boolean eraseable;
    private int erasedToIndex = -1;
    private LatLng erasedToPoint;

    public Polyline(List<LatLng> points) {
        if (points != null) {
            this.points.addAll(points);
        }
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        if (points != null) {
            this.points.addAll(points);
        }
    }

    public boolean isVisible() {
        return visible;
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

    public PolylineOptions.PatternItem getPattern() {
        return pattern;
    }

    public void setPattern(PolylineOptions.PatternItem pattern) {
        this.pattern = pattern;
    }

    public PolylineOptions.Text getText() {
        return text;
    }

    public void setText(PolylineOptions.Text text) {
        this.text = text;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /** Whether the part already passed may be erased. */
    public void setEraseable(boolean eraseable) {
        this.eraseable = eraseable;
    }

    /** Erases the line up to the point at index (and the given point on the next segment); only when erasable. */
    public void eraseTo(int index, LatLng point, boolean animate) {
        if (eraseable) {
            erasedToIndex = index;
            erasedToPoint = point;
        }
    }

    public int getErasedToIndex() {
        return erasedToIndex;
    }

    public LatLng getErasedToPoint() {
        return erasedToPoint;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
