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

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
