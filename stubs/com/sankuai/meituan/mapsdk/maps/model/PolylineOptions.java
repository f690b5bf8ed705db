package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker's map SDK: a line's points, width and drawing pattern (kept; nothing is rendered). */
public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width;
    private PatternItem pattern;
    private float zIndex;
    private boolean lineCap;
    private boolean avoidable;
    private Text text;
    private int level;
    private boolean visible = true;

    /** The map layer that the line is drawn in. */
    public PolylineOptions level(int level) {
        this.level = level;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public PolylineOptions points(List<LatLng> latLngs) {
        points.clear();
        if (latLngs != null) {
            points.addAll(latLngs);
        }
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    /** Whether the line's ends are rounded. */
    public PolylineOptions lineCap(boolean lineCap) {
        this.lineCap = lineCap;
        return this;
    }

    public boolean isLineCap() {
        return lineCap;
    }

    /** Whether labels keep clear of the line. */
    public PolylineOptions avoidable(boolean avoidable) {
        this.avoidable = avoidable;
        return this;
    }

    public boolean isAvoidable() {
        return avoidable;
    }

    /** Names written along parts of the line. */
    public PolylineOptions text(Text text) {
        this.text = text;
        return this;
    }

    public Text getText() {
        return text;
    }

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
        public int borderColor;
        public float borderWidth;
        public BitmapDescriptor arrowTexture;
        public Integer arrowSpacing;

        public MultiColorPattern borderColor(int borderColor) { this.borderColor = borderColor; return this; }
        public MultiColorPattern arrowSpacing(Integer arrowSpacing) { this.arrowSpacing = arrowSpacing; return this; }

        public MultiColorPattern colors(int[] colors, int[] indexes) { this.colors = colors; this.indexes = indexes; return this; }
        public MultiColorPattern borderColors(int[] borderColors) { this.borderColors = borderColors; return this; }
        public MultiColorPattern borderWidth(float borderWidth) { this.borderWidth = borderWidth; return this; }
        public MultiColorPattern arrowTexture(BitmapDescriptor arrowTexture) { this.arrowTexture = arrowTexture; return this; }
    }

    /** A name written along the points from startIndex to endIndex. */
    public static class SegmentText {
        private final int startIndex;
        private final int endIndex;
        private final String text;

        public SegmentText(int startIndex, int endIndex, String text) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.text = text;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public String getText() {
            return text;
        }
    }

    /** The names written along a line. */
    public static class Text {
        private final List<SegmentText> segmentTexts;
        private int textColor;
        private int strokeColor;

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
        }

        public int getStrokeColor() {
            return strokeColor;
        }

        private Text(List<SegmentText> segmentTexts) {
            this.segmentTexts = segmentTexts;
        }

        public List<SegmentText> getSegmentTexts() {
            return segmentTexts;
        }

        public static class Builder {
            private final List<SegmentText> segmentTexts = new ArrayList<>();

            public Builder(List<SegmentText> segmentTexts) {
                if (segmentTexts != null) {
                    this.segmentTexts.addAll(segmentTexts);
                }
            }

            public Text build() {
                return new Text(segmentTexts);
            }
        }
    }
}
