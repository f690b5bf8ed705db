/*
 * Holds the look of the navigation direction arrow: an icon bitmap, a length and width, six
 * optional Span settings and six per-traffic-state TrafficColor pairs. Instances come only from
 * the nested ArrowMarkerStyleBuilder, since the constructor is private. The builder creates one
 * style in its constructor, each setter writes straight into it and returns the builder for
 * chaining, and build hands back that same object. Readers then use the getters, which return what
 * was set, or null for Spans and colours never set. The private constructor, the builder's
 * constructor and every setter except setTrafficColors first ask PatchProxy whether a replacement
 * is registered and, if so, delegate to it and skip their own body.
 */
package com.meituan.qcs.android.navi.base.entry;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;

//定义箭头方向指示样式
public final class ArrowMarkerStyle {
    /**
     * Passed to PatchProxy by the private constructor; each nested class that runs a patch check
     * has its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A start/end pair with an on/off flag; nothing here gives the numbers a unit or checks that
     * start is at most end.
     */
    public static class Span {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int start;
        public int end;
        public boolean enabled;

        /**
         * Only start is taken: new Span(5) gives start 5, end 0, enabled true.
         */
        public Span(int start) {
            this.start = 0;
            this.end = 0;
            this.enabled = true;
            this.start = start;
        }

        /**
         * enabled stays true, so a span built this way is on unless its public field is changed
         * later.
         */
        public Span(int start, int end) {
            this.start = 0;
            this.end = 0;
            this.enabled = true;
            this.start = start;
            this.end = end;
        }

        public Span(int start, int end, boolean enabled) {
            this.start = 0;
            this.end = 0;
            this.enabled = true;
            this.start = start;
            this.end = end;
            this.enabled = enabled;
        }
    }

    private Bitmap icon;    //指示箭头的icon
    private float size;     //长度，默认是64
    /**
     * No default is assigned, so width stays 0 until setWidth is called.
     */
    private float width;    //宽度
    /**
     * The six Span fields stay null unless the matching builder setter is called, and those
     * setters also accept null.
     */
    private Span outlineSpan;
    private Span innerSpan;
    private Span borderSpan;

    private Span shadowSpan;
    private Span strokeSpan;
    private Span fillSpan;

    /** Fill and stroke colour of the route line in one traffic state. */
    public static class TrafficColor {
        /**
         * Both ints are stored as given, with no check.
         */
        public int color;
        public int strokeColor;

        public TrafficColor(int color, int strokeColor) {
            this.color = color;
            this.strokeColor = strokeColor;
        }
    }

    // Traffic-state colours of the route line; a state left null keeps the map's default.
    private TrafficColor unknown;
    private TrafficColor smooth;
    private TrafficColor slow;
    private TrafficColor verySlow;
    private TrafficColor jam;
    private TrafficColor erase;

    /**
     * When PatchProxy.isSupport returns true the call goes to accessDispatch and returns before
     * size is set, so the default below is applied only on the normal path.
     */
    private ArrowMarkerStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f62d0dedddfd7bb7193d41f4170c52b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f62d0dedddfd7bb7193d41f4170c52b");
            return;
        }
        // Kept when setSize is never called; setSize replaces it with a positive value or the
        // UiConstants fallback.
        this.size = 64.0f;
    }

    private static final int DEFAULT_SIZE = 64;

    /**
     * Getters return the stored references, so changing the public fields of a returned Span also
     * changes this style.
     */
    public Span getOutlineSpan() {
        return outlineSpan;
    }

    public Span getInnerSpan() {
        return innerSpan;
    }

    public Span getBorderSpan() {
        return borderSpan;
    }

    public Span getShadowSpan() {
        return shadowSpan;
    }

    public Span getStrokeSpan() {
        return strokeSpan;
    }

    public Span getFillSpan() {
        return fillSpan;
    }

    public Bitmap getIcon() {
        return icon;
    }

    /**
     * 64 from the constructor unless setSize changed it.
     */
    public float getSize() {
        return size;
    }

    public float getWidth() {
        return width;
    }

    public TrafficColor getUnknown() {
        return unknown;
    }

    public TrafficColor getSmooth() {
        return smooth;
    }

    public TrafficColor getSlow() {
        return slow;
    }

    public TrafficColor getVerySlow() {
        return verySlow;
    }

    public TrafficColor getJam() {
        return jam;
    }

    public TrafficColor getErase() {
        return erase;
    }

    /**
     * One builder owns one ArrowMarkerStyle for its whole life and has no reset, so using it after
     * build keeps editing the same object.
     */
    public static class ArrowMarkerStyleBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ArrowMarkerStyle params;

        /**
         * params is assigned only when the patch branch is not taken; every setter and build rely
         * on it being set.
         */
        public ArrowMarkerStyleBuilder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "692462445b8b27c7ec998266afe0b8b8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "692462445b8b27c7ec998266afe0b8b8");
                return;
            }
            this.params = new ArrowMarkerStyle();
        }

        /**
         * Stores the reference without copying, so later edits to the passed Span show in the
         * style; null leaves the span unset.
         */
        public ArrowMarkerStyleBuilder setOutlineSpan(Span outlineSpan) {
            Object[] objArr = {outlineSpan};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When a patch is registered, its result is returned as the builder and this method's
            // own assignment is skipped; the other setters follow the same pattern.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f13bd22dfdbb0220fd7021366b571860", 4611686018427387904L)) {
                return (ArrowMarkerStyleBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f13bd22dfdbb0220fd7021366b571860");
            }
            this.params.outlineSpan = outlineSpan;
            return this;
        }

        public ArrowMarkerStyleBuilder setInnerSpan(Span innerSpan) {
            Object[] objArr = {innerSpan};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "512358b650d3b84422819ad1f32c966a", 4611686018427387904L)) {
                return (ArrowMarkerStyleBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "512358b650d3b84422819ad1f32c966a");
            }
            this.params.innerSpan = innerSpan;
            return this;
        }

        public ArrowMarkerStyleBuilder setBorderSpan(Span borderSpan) {
            Object[] objArr = {borderSpan};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4a9ad9d9b6a7b17ad795b75003cb4e9", 4611686018427387904L)) {
                return (ArrowMarkerStyleBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4a9ad9d9b6a7b17ad795b75003cb4e9");
            }
            this.params.borderSpan = borderSpan;
            return this;
        }

        public ArrowMarkerStyleBuilder setShadowSpan(Span shadowSpan) {
            Object[] objArr = {shadowSpan};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4baac178aa5b6494c0f548c13ec53661", 4611686018427387904L)) {
                return (ArrowMarkerStyleBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4baac178aa5b6494c0f548c13ec53661");
            }
            this.params.shadowSpan = shadowSpan;
            return this;
        }

        public ArrowMarkerStyleBuilder setStrokeSpan(Span strokeSpan) {
            Object[] objArr = {strokeSpan};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "656bc9b60ed9118a9a1fb0d8f44e0fb8", 4611686018427387904L)) {
                return (ArrowMarkerStyleBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "656bc9b60ed9118a9a1fb0d8f44e0fb8");
            }
            this.params.strokeSpan = strokeSpan;
            return this;
        }

        public ArrowMarkerStyleBuilder setFillSpan(Span fillSpan) {
            Object[] objArr = {fillSpan};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "028654a5758499e6153aefe3d2e69587", 4611686018427387904L)) {
                return (ArrowMarkerStyleBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "028654a5758499e6153aefe3d2e69587");
            }
            this.params.fillSpan = fillSpan;
            return this;
        }

        /**
         * The Bitmap is kept by reference; the builder neither copies nor recycles it.
         */
        public ArrowMarkerStyleBuilder setIcon(Bitmap icon) {
            Object[] objArr = {icon};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "63eb4691d2b3f5fbaaffbfcb0b42f13c", 4611686018427387904L)) {
                return (ArrowMarkerStyleBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "63eb4691d2b3f5fbaaffbfcb0b42f13c");
            }
            this.params.icon = icon;
            return this;
        }

        public ArrowMarkerStyleBuilder setSize(float size) {
            Object[] objArr = {Float.valueOf(size)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f240262d058636340c0949b1b3c93a4a", 4611686018427387904L)) {
                return (ArrowMarkerStyleBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f240262d058636340c0949b1b3c93a4a");
            }
            // Non-positive lengths fall back to UiConstants.MarkerParam.sNavArrowForwardLength,
            // not to the constructor's 64: setSize(0) or setSize(-10) store that constant,
            // setSize(48) stores 48. NaN fails the comparison and is stored as is.
            if (size <= 0.0f) {
                this.params.size = UiConstants.MarkerParam.sNavArrowForwardLength;
            } else {
                this.params.size = size;
            }
            return this;
        }

        public ArrowMarkerStyleBuilder setWidth(float width) {
            Object[] objArr = {Float.valueOf(width)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "194db6e4125ad79708ab3c451fd08871", 4611686018427387904L)) {
                return (ArrowMarkerStyleBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "194db6e4125ad79708ab3c451fd08871");
            }
            // Stored unchecked, so zero or negative widths are kept as given.
            this.params.width = width;
            return this;
        }

        /**
         * Replaces all six traffic colours in one call and runs no PatchProxy check; passing null
         * for a state clears any value set earlier for it.
         */
        public ArrowMarkerStyleBuilder setTrafficColors(TrafficColor unknown, TrafficColor smooth,
                TrafficColor slow, TrafficColor verySlow, TrafficColor jam, TrafficColor erase) {
            this.params.unknown = unknown;
            this.params.smooth = smooth;
            this.params.slow = slow;
            this.params.verySlow = verySlow;
            this.params.jam = jam;
            this.params.erase = erase;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so two build calls give the same object
         * and later setter calls change a style already handed out.
         */
        public ArrowMarkerStyle build() {
            return this.params;
        }
    }
}
