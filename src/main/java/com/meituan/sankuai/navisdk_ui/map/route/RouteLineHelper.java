/*
 * Turns a navigation path's per-point road conditions into the arrays needed to draw a colored
 * route line. getColorInfo collapses consecutive points with the same condition into one entry at
 * the index where that run begins. It then maps each entry to a fill color and a border color. The
 * colors come from the main-route or multiple-route palettes in NaviViewOverlayOptions, with
 * built-in defaults when the options or the chosen palette are null. A returned ColorConfig always
 * holds parallel arrays of equal length with at least one entry.
 */
package com.meituan.sankuai.navisdk_ui.map.route;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.NaviRoadConditionType;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.SafeUtil;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOverlayOptions;
import com.meituan.sankuai.navisdk_ui.option.RouteColorsConfig;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RouteLineHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entry i pairs the index in the path's points array where a new road condition is recorded
     * with that condition's fill color and border color.
     */
    public static class ColorConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int[] pointIndexs;
        public int[] colorArray;
        public int[] borderColorArray;


        public ColorConfig(int[] pointIndexs, int[] colorArray, int[] borderColorArray) {
            this.pointIndexs = pointIndexs;
            this.colorArray = colorArray;
            this.borderColorArray = borderColorArray;
        }
    }


    /**
     * isMainPath selects the main-route palettes over the multiple-route ones. Returns null when
     * the path or its points array is null.
     */
    public static ColorConfig getColorInfo(Context context, @NotNull NaviPath path, NaviViewOverlayOptions naviViewOverlayOptions,
                                           boolean isMainPath) {
        // When PatchProxy reports support for this call, the arguments (the boolean boxed as a
        // Byte of 1 or 0) go to PatchProxy.accessDispatch, and its result is returned instead of
        // running the body below; the other methods in these files open the same way.
        if (PatchProxy.isSupport(new Object[]{context, path, naviViewOverlayOptions, new Byte(isMainPath ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, "89888cbca8091659a70bc03053f84ee2", 4611686018427387904L)) {
            return (ColorConfig) PatchProxy.accessDispatch(new Object[]{context, path, naviViewOverlayOptions,
                    new Byte(isMainPath ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "89888cbca8091659a70bc03053f84ee2");
        }
        if (path == null) {
            return null;
        }
        final List<NaviRoadConditionType> roadConditionTypeList = new ArrayList<>();
        final List<Integer> pointIndexList = new ArrayList<>();
        final NaviPoint[] points = path.points;
        if (points == null) {
            return null;
        }
        NaviRoadConditionType roadConditionType;
        // Null points and points with no condition are skipped without ending the current run, so
        // BLUE, null, BLUE records a single entry. An entry is added only when the condition
        // differs from the last recorded one: after a BLUE run, GREEN at points 3 to 5 and RED at
        // point 6 add indices 3 and 6 only.
        for (int i = 0; i < points.length; i++) {
            final NaviPoint point = points[i];

            if (point != null) {
                roadConditionType = point.getRoadConditionType();
                if (roadConditionType != null
                        && !SafeUtil.equal(ListUtils.last(roadConditionTypeList), roadConditionType)) {
                    pointIndexList.add(i);
                    roadConditionTypeList.add(roadConditionType);
                }
            }
        }
        int[] pointIndexs = new int[roadConditionTypeList.size()]; //point 在path的坐标点数组的index
        int[] colorArray = new int[roadConditionTypeList.size()];
        int[] borderColorArray = new int[roadConditionTypeList.size()];
        RouteColorsConfig config = getRouteColorsConfig(naviViewOverlayOptions, isMainPath);
        RouteColorsConfig borderConfig = getRouteColorsBorderConfig(naviViewOverlayOptions, isMainPath);
        if (roadConditionTypeList.size() > 0) {
            for (int i = 0; i < roadConditionTypeList.size(); i++) {
                colorArray[i] = getColorFromType(config, roadConditionTypeList.get(i));
                borderColorArray[i] = getBorderColorFromType(borderConfig, roadConditionTypeList.get(i));
                pointIndexs[i] = pointIndexList.get(i);
            }
        } else {
            // When no condition was recorded, as with an empty points array or all points null,
            // the line falls back to one BLUE entry starting at index 0, which keeps the arrays
            // non-empty.
            pointIndexs = new int[]{0};
            colorArray = new int[]{getColorFromType(config, NaviRoadConditionType.BLUE)};
            borderColorArray = new int[]{getBorderColorFromType(borderConfig, NaviRoadConditionType.BLUE)};
        }

        return new ColorConfig(pointIndexs, colorArray, borderColorArray);
    }

    /**
     * color config.
     */
    private static RouteColorsConfig getRouteColorsConfig(NaviViewOverlayOptions options, boolean isMainRoute) {
        if (PatchProxy.isSupport(new Object[]{options, new Byte(isMainRoute ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, "57d9760ae9f6e44232e927b1381291e8", 4611686018427387904L)) {
            return (RouteColorsConfig) PatchProxy.accessDispatch(new Object[]{options,
                            new Byte(isMainRoute ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                    "57d9760ae9f6e44232e927b1381291e8");
        }
        // Resolution order: null options give the built default for the route kind. Otherwise the
        // palette set on the options is used, and if that palette is null the built default
        // replaces it.
        if (options == null) {
            return isMainRoute ? RouteColorsConfig.buildMainRouteColorsConfig() :
                    RouteColorsConfig.buildMultipleRouteColorsConfig();
        }
        RouteColorsConfig config;
        if (isMainRoute) {
            config = options.getMainRouteColors();
            if (config == null) {
                config = RouteColorsConfig.buildMainRouteColorsConfig();
            }
        } else {
            config = options.getMultipleRouteColors();
            if (config == null) {
                config = RouteColorsConfig.buildMultipleRouteColorsConfig();
            }
        }
        return config;
    }

    /**
     * border color config.
     */
    private static RouteColorsConfig getRouteColorsBorderConfig(NaviViewOverlayOptions options, boolean isMainRoute) {
        if (PatchProxy.isSupport(new Object[]{options, new Byte(isMainRoute ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, "372da4de22e74ecb04bf9111efb20bef", 4611686018427387904L)) {
            return (RouteColorsConfig) PatchProxy.accessDispatch(new Object[]{options,
                    new Byte(isMainRoute ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                    "372da4de22e74ecb04bf9111efb20bef");
        }
        // Mirrors getRouteColorsConfig but reads and defaults the border palettes, so fill and
        // border palettes fall back to their defaults independently.
        if (options == null) {
            return isMainRoute ? RouteColorsConfig.buildMainRouteBorderColorsConfig() :
                    RouteColorsConfig.buildMultipleRouteBorderColorsConfig();
        }
        RouteColorsConfig config;
        if (isMainRoute) {
            config = options.getMainRouteBorderColors();
            if (config == null) {
                config = RouteColorsConfig.buildMainRouteBorderColorsConfig();
            }
        } else {
            config = options.getMultipleRouteBorderColors();
            if (config == null) {
                config = RouteColorsConfig.buildMultipleRouteBorderColorsConfig();
            }
        }
        return config;
    }


    /**
     * Maps a condition to a palette color: BLUE to the default color, GREEN to open, YELLOW to
     * slow, RED to slight jam and PURPLE to serious jam. A null palette, a null type or any other
     * constant gives -1, which as an ARGB int is opaque white.
     */
    public static int getColorFromType(RouteColorsConfig config, final NaviRoadConditionType type) {
        if (PatchProxy.isSupport(new Object[]{config, type},
                null, changeQuickRedirect, true, "55b409013a628aa368a1e7192010da9d", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{config, type},
                    null, changeQuickRedirect, true, "55b409013a628aa368a1e7192010da9d");
        }
        if (config == null) {
            return -1;
        }
        if (type == null) {
            return -1;
        }
        switch (type) {
            case BLUE:
                return config.getDefaultTrafficColor();
            case GREEN:
                return config.getOpenTrafficColor();
            case YELLOW:
                return config.getSlowTrafficColor();
            case RED:
                return config.getSlightJamTrafficColor();
            case PURPLE:
                return config.getSeriousJamTrafficColor();
            default:
                return -1;
        }
    }

    /**
     * Uses the same condition-to-getter mapping as getColorFromType; the result differs only
     * because getColorInfo passes the border palette here. Null or unmapped input also gives -1.
     */
    public static int getBorderColorFromType(RouteColorsConfig config, final NaviRoadConditionType type) {
        if (PatchProxy.isSupport(new Object[]{config, type},
                null, changeQuickRedirect, true, "c2b10c9a8cbebaa49a984a494c8e5a04", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{config, type},
                    null, changeQuickRedirect, true, "c2b10c9a8cbebaa49a984a494c8e5a04");
        }
        if (config == null) {
            return -1;
        }
        if (type == null) {
            return -1;
        }
        switch (type) {
            case BLUE:
                return config.getDefaultTrafficColor();
            case GREEN:
                return config.getOpenTrafficColor();
            case YELLOW:
                return config.getSlowTrafficColor();
            case RED:
                return config.getSlightJamTrafficColor();
            case PURPLE:
                return config.getSeriousJamTrafficColor();
            default:
                return -1;
        }
    }
}
