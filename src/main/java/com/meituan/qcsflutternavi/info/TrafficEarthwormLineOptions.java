/*
 * Holds styling for a route line coloured by traffic state. There is one TrafficLineStyle each for
 * unknown, smooth, slow, jam and very-jam traffic, plus a passRoute style, a shared arrow texture
 * and spacing, and a border width, each under its own key.
 */
package com.meituan.qcsflutternavi.info;

import android.graphics.Bitmap;

public class TrafficEarthwormLineOptions {
    public static final String UNKNOWN_TRAFFIC_KEY = "unknownTraffic";
    public static final String SMOOTH_TRAFFIC_KEY = "smoothTraffic";
    public static final String SLOW_TRAFFIC_KEY = "slowTraffic";
    public static final String JAM_TRAFFIC_KEY = "jamTraffic";
    public static final String VERY_JAM_TRAFFIC_KEY = "veryJamTraffic";
    public static final String PASS_ROUTE_KEY = "passRoute";
    public static final String ARROW_TEXTURE_KEY = "arrowTexture";
    public static final String ARROW_SPACING_KEY = "arrowSpacing";
    public static final String BORDER_WIDTH_KEY = "borderWidth";

    public TrafficLineStyle unknownTrafficStyle;
    public TrafficLineStyle smoothTrafficStyle;
    public TrafficLineStyle slowTrafficStyle;
    public TrafficLineStyle jamTrafficStyle;
    public TrafficLineStyle veryJamTrafficStyle;
    public TrafficLineStyle passRouteStyle;
    /**
     * No constructor sets these fields, so arrowTexture starts null and arrowSpacing and
     * borderWidth start at 0.
     */
    public Bitmap arrowTexture;
    public float arrowSpacing;
    public float borderWidth;

    /**
     * The style for one traffic state, read under the three nested keys. Both colors start at 0
     * and showArrow starts true, so a freshly built style has arrows on unless a parsed value
     * turns them off.
     */
    public static class TrafficLineStyle {
        public static final String COLOR_KEY = "color";
        public static final String BORDER_COLOR_KEY = "borderColor";
        public static final String IS_SHOW_ARROW_KEY = "isShowArrow";

        public int color = 0;
        public int borderColor = 0;
        public boolean showArrow = true;
    }
}
