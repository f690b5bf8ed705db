/*
 * Holds five packed ARGB colors, one for each traffic state a route segment can show, and offers
 * four static factories that fill them from color resources. Each factory passes resource ids
 * through the private getColor, which resolves them via MNStyleManager.getColor at the moment of
 * the call. A config therefore reflects the style in effect when it was built and keeps those ints
 * afterwards. Instances are mutable through plain setters, and equals and hashCode both compare
 * all five colors.
 */
package com.meituan.sankuai.navisdk_ui.option;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;

import java.util.Objects;

@Keep
public class RouteColorsConfig {

    /**
     * Static and shared; every PatchProxy check here reads it, and the static methods pass null in
     * place of an instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each color field holds a resolved ARGB int, not a resource id; the constructor and setters
     * store whatever int they receive without conversion.
     */
    @ColorInt
    private int defaultTrafficColor;                          // 未知
    @ColorInt
    private int openTrafficColor;                             // 畅通
    @ColorInt
    private int slowTrafficColor;                             // 缓行
    @ColorInt
    private int slightJamTrafficColor;                        // 轻微拥堵
    @ColorInt
    private int seriousJamTrafficColor;                       // 严重拥堵

    /**
     * Argument order follows the fields: default, open, slow, slight jam, serious jam. Because all
     * five are plain ints, swapping two arguments silently swaps those states' colors.
     */
    public RouteColorsConfig(int defaultTrafficColor, int openTrafficColor, int slowTrafficColor,
                             int slightJamTrafficColor, int seriousJamTrafficColor) {
        // When a redirect is reported, this constructor assigns no fields itself.
        if (PatchProxy.isSupport(new Object[]{defaultTrafficColor, openTrafficColor, slowTrafficColor, slightJamTrafficColor, seriousJamTrafficColor}, this, changeQuickRedirect, false, "e0a3e58fb944352a53443a7845d65d67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{defaultTrafficColor, openTrafficColor, slowTrafficColor, slightJamTrafficColor, seriousJamTrafficColor}, this, changeQuickRedirect, false, "e0a3e58fb944352a53443a7845d65d67");
        } else {
            this.defaultTrafficColor = defaultTrafficColor;
            this.openTrafficColor = openTrafficColor;
            this.slowTrafficColor = slowTrafficColor;
            this.slightJamTrafficColor = slightJamTrafficColor;
            this.seriousJamTrafficColor = seriousJamTrafficColor;
        }
    }

    public static RouteColorsConfig buildMainRouteColorsConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1003312fd02996f6b3506e0004539ef5", 4611686018427387904L)) {
            return (RouteColorsConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1003312fd02996f6b3506e0004539ef5");
        } else {
            // Resource names map in order blue, green, yellow, red, purple onto default, open,
            // slow, slight jam and serious jam.
            return new RouteColorsConfig(getColor(R.color.mtnv_main_road_condition_blue),
                    getColor(R.color.mtnv_main_road_condition_green),
                    getColor(R.color.mtnv_main_road_condition_yellow),
                    getColor(R.color.mtnv_main_road_condition_red),
                    getColor(R.color.mtnv_main_road_condition_purple));
        }
    }

    public static RouteColorsConfig buildMainRouteBorderColorsConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9dc1f908bfb47e8ff170f362d4cec076", 4611686018427387904L)) {
            return (RouteColorsConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9dc1f908bfb47e8ff170f362d4cec076");
        } else {
            // Uses the same slot order as buildMainRouteColorsConfig, but with the border
            // resources; each call builds a new instance, so callers can modify it without
            // affecting other configs.
            return new RouteColorsConfig(
                getColor(R.color.mtnv_main_road_condition_border_blue),
                getColor(R.color.mtnv_main_road_condition_border_green),
                getColor(R.color.mtnv_main_road_condition_border_yellow),
                getColor(R.color.mtnv_main_road_condition_border_red),
                getColor(R.color.mtnv_main_road_condition_border_purple));
        }
    }

    public static RouteColorsConfig buildMultipleRouteColorsConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f163e3bc36197f5a430e1dcedbb8f358", 4611686018427387904L)) {
            return (RouteColorsConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f163e3bc36197f5a430e1dcedbb8f358");
        } else {
            // Same blue-to-purple slot mapping as the main builder, using the multiple-route
            // resources.
            return new RouteColorsConfig(getColor(R.color.mtnv_multiple_road_condition_blue),
                    getColor(R.color.mtnv_multiple_road_condition_green),
                    getColor(R.color.mtnv_multiple_road_condition_yellow),
                    getColor(R.color.mtnv_multiple_road_condition_red),
                    getColor(R.color.mtnv_multiple_road_condition_purple));
        }
    }

    public static RouteColorsConfig buildMultipleRouteBorderColorsConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3b5490ea2ee633e2d53211f0b4ed5c65", 4611686018427387904L)) {
            return (RouteColorsConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3b5490ea2ee633e2d53211f0b4ed5c65");
        } else {
            // Border counterpart for multiple routes, again in the blue-to-purple slot order.
            return new RouteColorsConfig(
                getColor(R.color.mtnv_multiple_road_condition_border_blue),
                getColor(R.color.mtnv_multiple_road_condition_border_green),
                getColor(R.color.mtnv_multiple_road_condition_border_yellow),
                getColor(R.color.mtnv_multiple_road_condition_border_red),
                getColor(R.color.mtnv_multiple_road_condition_border_purple));
        }
    }

    @ColorInt
    private static int getColor(@ColorRes int color){
        if (PatchProxy.isSupport(new Object[]{color}, null, changeQuickRedirect, true, "918c75f1f671b87f07e38e14f869cf76", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{color}, null, changeQuickRedirect, true, "918c75f1f671b87f07e38e14f869cf76");
        } else {
            // Turns a @ColorRes id into the color int the fields store; the result depends on what
            // MNStyleManager returns at the time of the call.
            return MNStyleManager.getColor(color);
        }
    }

    @ColorInt
    public int getDefaultTrafficColor() {
        return defaultTrafficColor;
    }

    /**
     * Changing any color changes hashCode, so a config held in a HashSet or used as a HashMap key
     * would no longer be found under its old hash after a setter call.
     */
    public void setDefaultTrafficColor(int defaultTrafficColor) {
        this.defaultTrafficColor = defaultTrafficColor;
    }

    @ColorInt
    public int getOpenTrafficColor() {
        return openTrafficColor;
    }

    public void setOpenTrafficColor(int openTrafficColor) {
        this.openTrafficColor = openTrafficColor;
    }

    @ColorInt
    public int getSlowTrafficColor() {
        return slowTrafficColor;
    }

    public void setSlowTrafficColor(int slowTrafficColor) {
        this.slowTrafficColor = slowTrafficColor;
    }

    @ColorInt
    public int getSlightJamTrafficColor() {
        return slightJamTrafficColor;
    }

    public void setSlightJamTrafficColor(int slightJamTrafficColor) {
        this.slightJamTrafficColor = slightJamTrafficColor;
    }

    @ColorInt
    public int getSeriousJamTrafficColor() {
        return seriousJamTrafficColor;
    }

    public void setSeriousJamTrafficColor(int seriousJamTrafficColor) {
        this.seriousJamTrafficColor = seriousJamTrafficColor;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "22c08e04fa8915e061bffa75d1703d4c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "22c08e04fa8915e061bffa75d1703d4c");
        } else {
            // The same reference returns true before any field comparison.
            if (this == o) {
                return true;
            }
            // getClass is compared instead of using instanceof, so a subclass instance is never
            // equal to a plain RouteColorsConfig, even with identical colors.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            RouteColorsConfig that = (RouteColorsConfig) o;
            // The result is true when all five ints match. For example, two results of
            // buildMainRouteColorsConfig made under the same style compare equal, while changing
            // one slot with a setter makes them unequal.
            return defaultTrafficColor == that.defaultTrafficColor &&
                    openTrafficColor == that.openTrafficColor &&
                    slowTrafficColor == that.slowTrafficColor &&
                    slightJamTrafficColor == that.slightJamTrafficColor &&
                    seriousJamTrafficColor == that.seriousJamTrafficColor;
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7e4ecd86c5e0257347769b794d68999", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7e4ecd86c5e0257347769b794d68999");
        } else {
            // Objects.hash boxes the same five fields that equals compares, so configs with
            // matching colors get matching hash codes.
            return Objects.hash(defaultTrafficColor, openTrafficColor, slowTrafficColor, slightJamTrafficColor, seriousJamTrafficColor);
        }
    }
}
