/*
 * Holds a default 500 by 500 size plus the string IDs for the location source, its layers and
 * icons.
 */
package com.sankuai.meituan.mapsdk.core.location;

import com.meituan.robust.ChangeQuickRedirect;

public class LocationConstants {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int DEFAULT_WIDTH = 500;
    public static final int DEFAULT_HEIGHT = 500;
    public static final String SOURCE_ID = "mtmapsdk-location-source";
    public static final String LAYER_ID = "mtmapsdk-location-layer";
    public static final String BEARING_LAYER_ID = "mtmapsdk-location-bearing-layer";
    /**
     * Code that looks this layer up must use this exact string.
     */
    public static final String ACCURACY_LAYER_ID = "mtmapsdk-location-accurancy-layer";
    public static final String BEARING_ICON_ID = "mtmapsdk-location-bearing-icon";
    public static final String ICON_ID = "mtmapsdk-location-icon";

    /**
     * Public, yet it throws on every call, so callers reach this class only through its static
     * members.
     */
    public LocationConstants() {
        throw new UnsupportedOperationException("Utility classes should not be constructed.");
    }
}
