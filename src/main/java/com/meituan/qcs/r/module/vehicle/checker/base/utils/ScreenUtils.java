/*
 * Converts dp to pixels and gathers screen measurements. getScreenInfo reads the default display
 * size from the window service. It adds the status bar and navigation bar heights, looked up by
 * name as framework dimension resources, and bundles all three into a ScreenInfo. Lookups go
 * through the application context, so values come from its resources and configuration.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenUtils {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * This constant and the next three form a by-name lookup of a "dimen" resource in the
     * framework's "android" package.
     */
    private static final String statusBarHeightKey = "status_bar_height";
    private static final String navigationBarHeightKey = "navigation_bar_height";
    private static final String dimenType = "dimen";
    private static final String androidPackage = "android";

    /**
     * Multiplies by the display density and truncates toward zero; for example, 10 dp at density
     * 2.75 gives 27.5, returned as 27.
     */
    public static int dpToPx(Context context, int dpValue) {
        Object[] objArr = {context, Integer.valueOf(dpValue)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "aee9679f2b558ec3b963d2e4d4ee43b6", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "aee9679f2b558ec3b963d2e4d4ee43b6")).intValue();
        }
        float densityFactor = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * densityFactor);
    }

    public static ScreenInfo getScreenInfo(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cbf6a83c844326745101c814eb668372", 4611686018427387904L)) {
            return (ScreenInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cbf6a83c844326745101c814eb668372");
        }
        final Context applicationContext = context.getApplicationContext();
        Display display = ((WindowManager)applicationContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // Fills point with the display width in x and the height in y, in pixels.
        display.getSize(point);

        int statusBarHeight = getStatusBarHeight(applicationContext);
        int navigationBarHeight = getNavigationBarHeight(applicationContext);

        return new ScreenInfo(point, statusBarHeight, navigationBarHeight);
    }

    /**
     * Returns 0 when the framework defines no such resource, because getIdentifier then returns 0
     * and the size is never read.
     */
    private static int getStatusBarHeight(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "07a4fc2b5306b53b04f8bacb218a651a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "07a4fc2b5306b53b04f8bacb218a651a")).intValue();
        }
        int height = 0;
        int resourceId = context.getResources().getIdentifier(statusBarHeightKey, dimenType, androidPackage);
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Reads the dimension's configured size only; it does not check whether a navigation bar is
     * actually shown.
     */
    private static int getNavigationBarHeight(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "64ebf9f5d9b5316994c5d3c3ae9811fb", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "64ebf9f5d9b5316994c5d3c3ae9811fb")).intValue();
        }
        int height = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(navigationBarHeightKey, dimenType, androidPackage);
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Plain holder filled by getScreenInfo. Its fields are public and mutable, and screenSize
     * holds the very Point passed to the constructor.
     */
    public static class ScreenInfo {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Width in x and height in y, in pixels.
         */
        public Point screenSize;
        /**
         * This and navigationBarHeight are in pixels and are 0 when their resource is missing.
         */
        public int statusBarHeight;
        public int navigationBarHeight;

        public ScreenInfo(Point point, int statusBarHeight, int navigationBarHeight) {
            this.screenSize = point;
            this.statusBarHeight = statusBarHeight;
            this.navigationBarHeight = navigationBarHeight;
        }

    }
}
