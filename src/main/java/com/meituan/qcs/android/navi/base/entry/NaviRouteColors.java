/*
 * Holds the five colors the navigation route line is drawn in. INSTANCE keeps fixed opaque
 * defaults. NaviColorsBuilder starts a separate instance with the same defaults, lets the caller
 * override any of the five through chained setters, and build hands that instance out. The colors
 * have no public setters, so only the constructor and the nested builder write them. The
 * constructors and builder setters first ask PatchProxy whether a redirect handles the call, and
 * if so they return the dispatched result instead of running their own body.
 */
package com.meituan.qcs.android.navi.base.entry;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//定义导航线的颜色参数
public final class NaviRouteColors {
    /**
     * This shared instance holds only the defaults below. Each builder makes its own instance, so
     * building never changes INSTANCE.
     */
    public static final NaviRouteColors INSTANCE = new NaviRouteColors();
    /**
     * Static initializers run in textual order, so INSTANCE is constructed while this field still
     * holds its default null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each color is a packed ARGB int.
     */
    private int blueColor;
    private int greenColor;
    private int yellowColor;
    private int redColor;
    private int darkRedColor;

    private NaviRouteColors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the redirect takes the call, the return skips the defaults below, so all five
        // colors stay 0, which as ARGB is fully transparent.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4c5fdf83a3480b4858401486c3be71ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4c5fdf83a3480b4858401486c3be71ab");
            return;
        }
        // Color.rgb fixes alpha at 255, so every default is fully opaque. For example,
        // Color.rgb(0, 145, 255) is 0xFF0091FF.
        this.blueColor = Color.rgb(0, 145, 255);
        this.greenColor = Color.rgb(0, 186, 31);
        this.yellowColor = Color.rgb(255, 186, 0);
        this.redColor = Color.rgb(243, 29, 32);
        this.darkRedColor = Color.rgb(168, 9, 11);
    }

    /**
     * The getters have no redirect check and return the stored value.
     */
    public int getBlueColor() {
        return this.blueColor;
    }

    public int getGreenColor() {
        return this.greenColor;
    }

    public int getYellowColor() {
        return this.yellowColor;
    }

    public int getRedColor() {
        return this.redColor;
    }

    public int getDarkRedColor() {
        return this.darkRedColor;
    }

    /**
     * Starts from the same defaults as INSTANCE. Each setter then overrides one color and leaves
     * the others as they are.
     */
    public static class NaviColorsBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created once per builder, so every build call on the same builder returns this same
         * object.
         */
        private NaviRouteColors params;

        public NaviColorsBuilder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7d5fbef7c1f14dbc94b08174800c962", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7d5fbef7c1f14dbc94b08174800c962");
                return;
            }
            // Uses the private constructor, so this object gets the same defaults as INSTANCE but
            // is a different object from it.
            this.params = new NaviRouteColors();
        }

        /**
         * The value is stored as given, with no alpha or range check. A value without its alpha
         * byte, such as 0x0091FF, has alpha 0 and draws as transparent.
         */
        public NaviColorsBuilder setBlueColor(@ColorInt int blueColor) {
            Object[] objArr = {Integer.valueOf(blueColor)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6384b0ad9b4eb9e18ba85cbd0348bb58", 4611686018427387904L)) {
                // A redirected call returns whatever the dispatch gives back, and any chained call
                // continues on that result.
                return (NaviColorsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6384b0ad9b4eb9e18ba85cbd0348bb58");
            }
            // The builder can write the outer class's private field because it is nested inside
            // that class.
            this.params.blueColor = blueColor;
            // Returning the builder lets calls chain, as in new
            // NaviColorsBuilder().setBlueColor(a).setRedColor(b).build().
            return this;
        }

        public NaviColorsBuilder setGreenColor(@ColorInt int greenColor) {
            Object[] objArr = {Integer.valueOf(greenColor)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "674eefdbb188e919d7e515077e038599", 4611686018427387904L)) {
                return (NaviColorsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "674eefdbb188e919d7e515077e038599");
            }
            this.params.greenColor = greenColor;
            return this;
        }

        public NaviColorsBuilder setYellowColor(@ColorInt int yellowColor) {
            Object[] objArr = {Integer.valueOf(yellowColor)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b578e8c0fd3540887f806da0b33b52f", 4611686018427387904L)) {
                return (NaviColorsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b578e8c0fd3540887f806da0b33b52f");
            }
            this.params.yellowColor = yellowColor;
            return this;
        }

        public NaviColorsBuilder setRedColor(@ColorInt int redColor) {
            Object[] objArr = {Integer.valueOf(redColor)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8aa93c4adcc0428499d83bacb1245dd8", 4611686018427387904L)) {
                return (NaviColorsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8aa93c4adcc0428499d83bacb1245dd8");
            }
            this.params.redColor = redColor;
            return this;
        }

        public NaviColorsBuilder setDarkRedColor(@ColorInt int darkRedColor) {
            Object[] objArr = {Integer.valueOf(darkRedColor)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba1306481e6f78720b103e5cf64b2912", 4611686018427387904L)) {
                return (NaviColorsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba1306481e6f78720b103e5cf64b2912");
            }
            // Any color that is never set keeps its default. For example, yellow stays
            // Color.rgb(255, 186, 0), which is 0xFFFFBA00.
            this.params.darkRedColor = darkRedColor;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy. Setter calls after this still change the
         * returned object.
         */
        public NaviRouteColors build() {
            // Calling build twice on one builder returns the same object, so b.build() ==
            // b.build() is true.
            return this.params;
        }
    }
}
