/*
 * Only records its points, width, visibility and removal here; nothing is drawn, whereas the SDK's
 * arrow appears on the map.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker's map SDK: a turn arrow drawn on the map (its points, width, visibility). */
public class Arrow {
    private final List<LatLng> points = new ArrayList<>();
    private float width;
    private boolean visible = true;
    private boolean removed;

    public Arrow(ArrowOptions options) {
        if (options != null) {
            points.addAll(options.getPoints());
            width = options.getWidth();
        }
    }

    public void setPoints(List<LatLng> points, float width) {
        this.points.clear();
        if (points != null) {
            this.points.addAll(points);
        }
        this.width = width;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
