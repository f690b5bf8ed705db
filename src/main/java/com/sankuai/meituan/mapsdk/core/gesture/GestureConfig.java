/*
 * Fixed thresholds for map gesture handling: tap and long-press timings, scale-ratio bounds, span
 * sizes, a fling velocity limit, and two span field names.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

/**
 * Constants used by the map gesture handling.
 */
public final class GestureConfig {

    public static final long TAP_TIMEOUT_MS = 300;
    /**
     * The scale bounds sit 0.35 on either side of 1.0, so a ratio of 0.65 through 1.35 lies within
     * them.
     */
    public static final float MIN_SCALE_RATIO = 0.65f;
    public static final float MAX_SCALE_RATIO = 1.35f;

    public static final float MIN_SCALE_SPAN_RATIO = 0.65f;
    public static final float MIN_SPAN_DP = 10;
    public static final float SPAN_SLOP_DP = 7;

    public static final float FLING_VELOCITY_THRESHOLD = 100;
    public static final long LONG_PRESS_DURATION_MS = 1500;

    // Field names looked up by reflection
    public static final String MIN_SPAN_FIELD = "mMinSpan";
    public static final String SPAN_SLOP_FIELD = "mSpanSlop";

    /**
     * Although public, the constructor always throws, so no instance can be created.
     */
    public GestureConfig() {
        throw new UnsupportedOperationException("Utility classes should not be constructed.");
    }
}
