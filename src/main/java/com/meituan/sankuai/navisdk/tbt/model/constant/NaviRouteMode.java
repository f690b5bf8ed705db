/*
 * Pairs each route mode with an engine mode number and a lowercase text, with static lookups that
 * accept null and fall back to Unknown.
 */
package com.meituan.sankuai.navisdk.tbt.model.constant;

import com.meituan.sankuai.map.navi.naviengine.enums.EngineMode;

/**
 * Route mode of a navigation; the index is the engine's mode number ({@link EngineMode}), -1 for
 * none.
 */
public enum NaviRouteMode {
    Unknown(EngineMode.UNKNOWN, "unknown"),
    Driving(EngineMode.ENGINEMODE_DRIVE, "driving"),
    Walking(EngineMode.ENGINEMODE_WALK, "walking"),
    Riding(EngineMode.ENGINEMODE_CYCLING, "riding");

    private final int index;
    private final String text;

    NaviRouteMode(int index, String text) {
        this.index = index;
        this.text = text;
    }

    /**
     * Null yields EngineMode.UNKNOWN, which is Unknown's own index, so null and Unknown give the
     * same number.
     */
    public static int getIndex(NaviRouteMode mode) {
        return mode == null ? EngineMode.UNKNOWN : mode.index;
    }

    /**
     * Linear search over values(); for example, the walk engine number returns Walking, and an
     * unmatched number returns Unknown.
     */
    public static NaviRouteMode getFromIndex(int index) {
        for (NaviRouteMode mode : values()) {
            if (mode.index == index) {
                return mode;
            }
        }
        return Unknown;
    }

    public static String getText(NaviRouteMode mode) {
        // Null gives "unknown", the same text as Unknown.
        return mode == null ? Unknown.text : mode.text;
    }

    /** Riding or walking. */
    public static boolean isRW(NaviRouteMode mode) {
        return mode == Riding || mode == Walking;
    }

    /**
     * Both aliases delegate to isRW, so the static and instance forms always agree; Driving,
     * Unknown and null give false.
     */
    public static boolean isRidingWalking(NaviRouteMode mode) {
        return isRW(mode);
    }

    public boolean isRidingWalking() {
        return isRW(this);
    }
}
