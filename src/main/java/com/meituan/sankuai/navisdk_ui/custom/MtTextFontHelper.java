/*
 * Loads four weights of one font from the app's assets on first request and keeps each in a static
 * field, so later calls return the same Typeface object. Each getter follows the same steps: a
 * PatchProxy check that can hand the call to a registered replacement, then a null check that
 * creates the typeface from a fixed path under fonts/, then the cached value. The cache lives for
 * the whole process, is shared by every caller and is never cleared.
 */
package com.meituan.sankuai.navisdk_ui.custom;

import android.content.Context;
import android.graphics.Typeface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 懒加载并缓存assets中的字体
 */
public class MtTextFontHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each of these four fields is null until its getter first runs, and from then on holds the
     * loaded typeface.
     */
    private static Typeface mMtRegularTypeface;
    private static Typeface mMtMediumTypeface;
    private static Typeface mMtBoldTypeface;
    private static Typeface mMtSemiBoldTypeface;
    public static Typeface getMtBoldTypeface(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d617d37278149a3291505088431aae26", 4611686018427387904L)) {
            return (Typeface) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d617d37278149a3291505088431aae26");
        }
        if (mMtBoldTypeface == null) {
            // The Context is used only to reach the AssetManager on this first call; on later
            // calls the argument is ignored, so any Context gives the same cached result.
            mMtBoldTypeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/MeituanDigitalType-Bold.ttf");
        }
        return mMtBoldTypeface;
    }
    public static Typeface getMtMediumTypeface(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "a3b1e9fc002f6c7047352882d65af1db", 4611686018427387904L)) {
            return (Typeface) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "a3b1e9fc002f6c7047352882d65af1db");
        }
        if (mMtMediumTypeface == null) {
            mMtMediumTypeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/MeituanDigitalType-Medium.ttf");
        }
        return mMtMediumTypeface;
    }
    public static Typeface getMtRegularTypeface(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d024a4e8d8ce8793ed44645ea057f0fb", 4611686018427387904L)) {
            return (Typeface) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d024a4e8d8ce8793ed44645ea057f0fb");
        }
        if (mMtRegularTypeface == null) {
            mMtRegularTypeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/MeituanDigitalType-Regular.ttf");
        }
        return mMtRegularTypeface;
    }
    public static Typeface getMtSemiBoldTypeface(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "3c094d46512214d49e616f95d90660ac", 4611686018427387904L)) {
            return (Typeface) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "3c094d46512214d49e616f95d90660ac");
        }
        if (mMtSemiBoldTypeface == null) {
            mMtSemiBoldTypeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/MeituanDigitalType-SemiBold.ttf");
        }
        return mMtSemiBoldTypeface;
    }
}
