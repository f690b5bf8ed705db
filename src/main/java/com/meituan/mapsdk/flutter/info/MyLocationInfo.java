/*
 * Mutable settings for the my-location display: a MyLocationStyle, on/off flags, a tracking mode,
 * a fixed position and radius, and a text label. Only the label carries explicit defaults:
 * visible, with white text.
 */
package com.meituan.mapsdk.flutter.info;

import android.graphics.Color;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;

public class MyLocationInfo {
    public static ChangeQuickRedirect quickRedirect;
    public MyLocationStyle style;
    public boolean enabled,indoor,compass,visible,showAccuracy,followUser;
    public LocationLabel label;
    public int mode;
    public double latitude, longitude, radius;

    public static class LocationLabel {
        public static ChangeQuickRedirect quickRedirect;
        public boolean visible = true;
        public String text, subText;
        public int color = Color.WHITE;
    }
}
