/*
 * Holds map style choices: a night flag and paths to a base style and a traffic style, each read
 * under its own key constant.
 */
package com.meituan.qcsflutternavi.info;

public class MapStyle {
    public static final String IS_NIGHT_KEY = "isNight";
    public static final String STYLE_PATH_KEY = "stylePath";
    public static final String TRAFFIC_STYLE_PATH_KEY = "trafficStylePath";
    /**
     * This key pairs with the deprecated legacyStyle field. toString leaves legacyStyle out, so
     * log output built from it never shows that field.
     */
    public static final String TRAFFIC_STYLE_KEY = "trafficStyle";

    public boolean isNight;
    public String stylePath;
    public String trafficStylePath;
    @Deprecated
    public TrafficColorConfig legacyStyle;

    @Override
    public String toString() {
        return "isNight: " + isNight
                + ", stylePath: " + stylePath
                + ", trafficStylePath: " + trafficStylePath;
    }
}
