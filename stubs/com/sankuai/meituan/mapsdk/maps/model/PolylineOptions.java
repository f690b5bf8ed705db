package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker's map SDK: a line's points, width and drawing pattern (kept; nothing is rendered). */
public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width;
    private PatternItem pattern;

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public PolylineOptions pattern(PatternItem pattern) {
        this.pattern = pattern;
        return this;
    }

    public PatternItem getPattern() {
        return pattern;
    }

    /** How the line is drawn. */
    public abstract static class PatternItem {
    }

    /** One colour with a border and optional arrows. */
    public static class SingleColorPattern extends PatternItem {
        public int color, borderColor;
        public float borderWidth;
        public BitmapDescriptor arrowTexture;

        public SingleColorPattern color(int color) { this.color = color; return this; }
        public SingleColorPattern borderColor(int borderColor) { this.borderColor = borderColor; return this; }
        public SingleColorPattern borderWidth(float borderWidth) { this.borderWidth = borderWidth; return this; }
        public SingleColorPattern arrowTexture(BitmapDescriptor arrowTexture) { this.arrowTexture = arrowTexture; return this; }
    }

    /** A picture repeated along the line at a spacing. */
    public static class DotLinePattern extends PatternItem {
        public float spacing;
        public BitmapDescriptor texture;

        public DotLinePattern spacing(float spacing) { this.spacing = spacing; return this; }
        public DotLinePattern texture(BitmapDescriptor texture) { this.texture = texture; return this; }
    }

    /** A colour per point index, with border colours. */
    public static class MultiColorPattern extends PatternItem {
        public int[] colors, indexes, borderColors;
        public float borderWidth;
        public BitmapDescriptor arrowTexture;

        public MultiColorPattern colors(int[] colors, int[] indexes) { this.colors = colors; this.indexes = indexes; return this; }
        public MultiColorPattern borderColors(int[] borderColors) { this.borderColors = borderColors; return this; }
        public MultiColorPattern borderWidth(float borderWidth) { this.borderWidth = borderWidth; return this; }
        public MultiColorPattern arrowTexture(BitmapDescriptor arrowTexture) { this.arrowTexture = arrowTexture; return this; }
    }
}
