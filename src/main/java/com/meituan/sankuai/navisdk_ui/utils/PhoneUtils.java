/*
 * Reads screen size, density and status bar height and converts between dp and px. The variants
 * without a Context use NaviInit.getContext() and return 0 when it or its resources are null,
 * while the Context-taking variants call straight into the given context. Status bar height comes
 * from the system dimen resource on API 21 and up, and from the visible display frame of an
 * Activity below that.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.view.Window;

import com.meituan.sankuai.navisdk.init.NaviInit;

public class PhoneUtils {

    /**
     * 获取屏幕宽度，单位px
     *
     * @param context
     * @return 屏幕宽度, 单位px
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度，单位px
     *
     * @param context
     * @return 屏幕高度，单位px, 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Below Lollipop the dimen lookup is not used; the height is measured from the window or
        // estimated from density instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return getStatusBarHeightForLowApi(context);
        } else {
            int result = 0;
            // getIdentifier returns 0 when no such resource exists, which is why only positive ids
            // are read.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            // Falls back to 25dp; at density 2.0 this is 50 px, but if NaviInit has no context
            // dp2px returns 0 and so does this method.
            if (result <= 0) {
                result = dp2px(25);
            }
            return result;
        }
    }

    private static int getStatusBarHeightForLowApi(Context context) {
        if (context instanceof Activity) {
            Rect rect = new Rect();
            Window window = ((Activity) context).getWindow();
            // If the window or decor view is missing the rect stays all zero and 0 is returned.
            if (window != null && window.getDecorView() != null) {
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
            }
            return rect.top;
        } else {
            // Non-Activity contexts get 25dp rounded up, e.g. density 1.5 gives ceil(37.5) = 38
            // px.
            return (int) Math.ceil(25 * context.getResources().getDisplayMetrics().density);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param dpValue
     * @return 转成的 px(像素) 值
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28 px; negative values are truncated toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param dpValue
     * @return 转成的 px(像素) 值
     */
    public static int dp2px(float dpValue) {
        if (NaviInit.getContext() == null || NaviInit.getContext().getResources() == null) {
            return 0;
        }
        final float scale = NaviInit.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获得密度
     */
    public static float getDensity() {
        if (NaviInit.getContext() == null || NaviInit.getContext().getResources() == null) {
            return 0f;
        }
        return NaviInit.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * 根据手机的分辨率将 px(像素) ，从像素的单位 转成为 dp
     *
     * @param pxValue px(像素)值
     * @return dp值
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 100 px at density 3 gives 33.33 + 0.5, truncated
        // to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取屏幕距离
     *
     * @param point1 点1
     * @param point2 点2
     * @return 距离
     */
    public static double screenDistance(PointF point1, PointF point2) {
        if (point1 == null || point2 == null) {
            return 0;
        }
        // Euclidean distance; the sum of squares is never negative, so abs leaves it unchanged,
        // e.g. (0,0) to (3,4) gives 5.
        return Math.sqrt(Math.abs(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2)));
    }

    /**
     * 获取屏幕距离
     *
     * @param point1 点1
     * @param point2 点2
     * @return 距离
     */
    public static double screenDistance(Point point1, Point point2) {
        // Unlike the PointF overload there is no null check, so a null point throws
        // NullPointerException.
        return Math.sqrt(Math.abs(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2)));
    }

    /**
     * 获取像素尺寸.
     *
     * @param resId id
     */
    public static float getDimensionPixelSize(@DimenRes int resId) {
        if (NaviInit.getContext() == null || NaviInit.getContext().getResources() == null) {
            return 0;
        }
        // The int pixel size from Resources is widened to float.
        return NaviInit.getContext().getResources().getDimensionPixelSize(resId);
    }

}
