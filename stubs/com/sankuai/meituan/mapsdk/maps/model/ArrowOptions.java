package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker's map SDK: how a turn arrow on the route is drawn. */
public class ArrowOptions {
    public enum HeightUnit {
        Pixel, Meter
    }

    private final List<LatLng> points = new ArrayList<>();
    private float width;
    private float height;
    private HeightUnit heightUnit = HeightUnit.Pixel;
    private int color;
    private int topSurfaceColor;
    private int outlineColor;
    private float outlineWidth;
    private float zIndex;
    private int level;
    private boolean is3DModel;
    private boolean avoidable;

    public ArrowOptions points(List<LatLng> points) {
        this.points.clear();
        if (points != null) {
            this.points.addAll(points);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public ArrowOptions width(float width) {
        this.width = width;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public ArrowOptions height(float height, HeightUnit unit) {
        this.height = height;
        this.heightUnit = unit;
        return this;
    }

    public ArrowOptions color(int color) {
        this.color = color;
        return this;
    }

    public ArrowOptions topSurfaceColor(int color) {
        this.topSurfaceColor = color;
        return this;
    }

    public ArrowOptions outlineColor(int color) {
        this.outlineColor = color;
        return this;
    }

    public ArrowOptions outlineWidth(float width) {
        this.outlineWidth = width;
        return this;
    }

    public ArrowOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public ArrowOptions setLevel(int level) {
        this.level = level;
        return this;
    }

    public ArrowOptions set3DModel(boolean is3DModel) {
        this.is3DModel = is3DModel;
        return this;
    }

    public ArrowOptions avoidable(boolean avoidable) {
        this.avoidable = avoidable;
        return this;
    }
}
