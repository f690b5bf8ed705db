package com.meituan.qcs.uicomponents.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通用的屏幕尺寸工具类。
 *
 */
public final class DisplayUtil {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * 获取设备屏幕尺寸。
     *
     * @param context 上下文。
     *
     * @return 包含设备显示单元像素的元组。
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "79530fd8858a3b0c8f35e0631320e600", 4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "79530fd8858a3b0c8f35e0631320e600");
        }
        // Values are in pixels for this context's resources, with the width first and the height
        // second.
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();

        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 获取设备宽度。
     *
     * @param context 上下文。
     *
     * @return 设备宽度。
     */
    public static int getScreenWidth(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "41651ed572e1afedd165e52ce7ef53b7", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "41651ed572e1afedd165e52ce7ef53b7");
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取设备高度。
     *
     * @param context 上下文。
     *
     * @return 设备高度。
     */
    public static int getScreenHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "a10e24c5cc2a828dd9a0c8eb15259359", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "a10e24c5cc2a828dd9a0c8eb15259359");
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 按当前屏幕密度，将 <code>dp</code> 转换为像素
     *
     * @param context 上下文
     * @param dp      需要转换的 dp 数量
     *
     * @return 转换为设备当前屏幕像素数量
     *
     * @see #px2dp(Context, float)
     */
    public static int dp2px(Context context, float dp) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dp)}, null, quickRedirect, true, "6b4bbf5e6879090ee1e404667ef8b6af", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, new Float(dp)}, null, quickRedirect, true, "6b4bbf5e6879090ee1e404667ef8b6af");
        }
        // Adding 0.5 before the int cast rounds to nearest for non-negative results. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28. A negative result is truncated toward zero
        // instead, so -1.4 + 0.5 = -0.9 becomes 0.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 按当前屏幕密度，将 <code>px</code> 转换为 dp
     *
     * @param context 上下文
     * @param px      需要转换的 px 数量
     *
     * @return 转换后的 dp 数量
     *
     * @see #dp2px(Context, float)
     */
    public static int px2dp(Context context, float px) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(px)}, null, quickRedirect, true, "96460d86f677530b171e32740f1379a5", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, new Float(px)}, null, quickRedirect, true, "96460d86f677530b171e32740f1379a5");
        }
        // For example, 100px at density 3 gives 33.33 + 0.5 = 33.83, which becomes 33. The
        // fraction is lost, so px2dp(dp2px(x)) returns x only up to rounding.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 按当前设备单位分辨率，将 <code>px</code> 转换为 sp
     *
     * @param context  上下文
     * @param fontSize 需要转换的数字
     *
     * @return 转换为 sp 后的数字
     *
     * @see #sp2px(Context, float)
     */
    public static int px2sp(Context context, float fontSize) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(fontSize)}, null, quickRedirect, true, "37d770bbee32f477fe1fe75ce5d2e84c", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, new Float(fontSize)}, null, quickRedirect, true, "37d770bbee32f477fe1fe75ce5d2e84c");
        }
        // This uses scaledDensity, which includes the user's font scale, unlike the dp methods.
        // For example, 33px at scaledDensity 3.3 gives 10 + 0.5, which becomes 10.
        return (int) (fontSize / context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    /**
     * 按当前设备单位分辨率，将 <code>sp</code> 转换为 px
     *
     * @param context  上下文
     * @param fontSize 需要转换的数字
     *
     * @return 转换为 px 后的数字
     *
     * @see #px2sp(Context, float)
     */
    public static int sp2px(Context context, float fontSize) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(fontSize)}, null, quickRedirect, true, "29c98af64f8d0334013482a055a3833f", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, new Float(fontSize)}, null, quickRedirect, true, "29c98af64f8d0334013482a055a3833f");
        }
        return (int) (fontSize * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

}
