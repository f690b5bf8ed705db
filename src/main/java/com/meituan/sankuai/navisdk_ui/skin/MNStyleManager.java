/*
 * Resolves resource ids to night-mode variants and loads drawables, colors and color state lists
 * through that mapping. The view helpers at the end apply the results to views. In night mode a
 * day id is turned into its entry name, "_night" is appended, and the result is looked up as a
 * drawable or color in the app package. Found pairs are cached in a sparse array. All state is
 * static: the Resources instance, the package name, the night flag and the cache. setResources
 * swaps the Resources and empties the cache, while setIsNight only flips the flag.
 */
package com.meituan.sankuai.navisdk_ui.skin;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.init.NaviInit;

public class MNStyleManager {

    /**
     * Passed to PatchProxy.isSupport in each method that opens with a PatchProxy check. When that
     * check reports support, the method returns what accessDispatch gives and its own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String SUFFIX_DAY_MODEL = "";
    private static final String SUFFIX_NIGHT_MODEL = "_night";

    /**
     * Keyed by day id, valued by night id, and shared by drawable and color lookups. Only found
     * night ids are stored, so a day id with no night variant is looked up again on every call.
     */
    private static final SparseIntArray mResIdMap = new SparseIntArray(); // 日间资源id到夜间资源id的映射缓存
    /**
     * Read from the NaviInit context when the class first loads, so that context must exist before
     * any member here is used. setResources can replace it later.
     */
    private static Resources mResources = NaviInit.getContext().getResources();
    private static final String mPackageName = NaviInit.getContext().getPackageName();
    /**
     * Volatile, so a change made on one thread is seen by readers on others. Flipping it does not
     * clear the cache, which is read only while the flag is set.
     */
    private static volatile boolean mIsNight; // 日夜间模式标志

    public static Drawable getDrawable(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, "963b755aea1121696dbd398faefd27fd", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, "963b755aea1121696dbd398faefd27fd");
        }
        // Null Resources yields null rather than an exception, so callers must tolerate a missing
        // drawable.
        if (mResources == null) {
            return null;
        }
        return mResources.getDrawable(getDrawableId(resId));
    }

    public static int getDrawableId(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, "83ef0ca0066526c61a82dd2d0e5a61d2", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, "83ef0ca0066526c61a82dd2d0e5a61d2");
        }
        // Example: a day drawable whose entry name is "btn" resolves to the drawable named
        // "btn_night" if one exists. Otherwise the day id itself is returned.
        if (mIsNight) {
            try {
                // SparseIntArray.get returns 0 for a missing key, and 0 is never a valid resource
                // id, so 0 means no cached entry.
                int newResId = mResIdMap.get(resId);
                if (newResId != 0) {
                    return newResId;
                }
                String resName = getResourceEntryName(resId) + SUFFIX_NIGHT_MODEL;
                // getIdentifier returns 0 when no resource of that name and type exists in
                // mPackageName.
                newResId = mResources.getIdentifier(resName, "drawable", mPackageName);
                if (newResId != 0) {
                    mResIdMap.put(resId, newResId);
                    return newResId;
                } else {
                    return resId;
                }
            } catch (Throwable throwable) {
                return resId;
            }
        } else {
            return resId;
        }
    }

    public static int getColor(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, "664d17e51f5db8486bcdb5b0d315a17e", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, "664d17e51f5db8486bcdb5b0d315a17e");
        }
        if (mResources == null) {
            return 0;
        }
        // If mResources is non-null, the id passed to getColor is always a real one: either the
        // cached or found night id, or the original.
        return mResources.getColor(getColorId(resId));
    }

    public static int getColorId(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, "ab3b2c2929fa786eaa001c8040abbd5f", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, "ab3b2c2929fa786eaa001c8040abbd5f");
        }
        // This mirrors getDrawableId but looks in the "color" type, so a night color must share
        // its day name plus the suffix.
        if (mIsNight) {
            try {
                int newResId = mResIdMap.get(resId);
                if (newResId != 0) {
                    return newResId;
                }
                String resName = getResourceEntryName(resId) + SUFFIX_NIGHT_MODEL;
                newResId = mResources.getIdentifier(resName, "color", mPackageName);
                if (newResId != 0) {
                    mResIdMap.put(resId, newResId);
                    return newResId;
                } else {
                    return resId;
                }
            } catch (Throwable throwable) {
                return resId;
            }
        } else {
            return resId;
        }
    }

    public static ColorStateList getColorStateList(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, "a4b8222f71e6e01b6d0e54253ea9cefa", 4611686018427387904L)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, "a4b8222f71e6e01b6d0e54253ea9cefa");
        }
        if (mResources == null) {
            return null;
        }
        // The id goes through getColorId, so a night color state list must live under the color
        // type with the "_night" name.
        return mResources.getColorStateList(getColorId(resId));
    }

    private static String getResourceEntryName(@IdRes int resourceId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId)}, null, changeQuickRedirect, true, "45d338a5eb7d5cebdc860f4f47a907dc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(resourceId)}, null, changeQuickRedirect, true, "45d338a5eb7d5cebdc860f4f47a907dc");
        }
        // Returns an empty name instead of throwing; both id lookups catch any failure regardless.
        if (mResources == null) {
            return "";
        }
        try {
            return mResources.getResourceEntryName(resourceId);
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * 替换资源并清空id映射缓存
     */
    public static void setResources(Resources res) {
        if (PatchProxy.isSupport(new Object[]{res}, null, changeQuickRedirect, true, "645521c31bb1544c0c9dcc4badf76e71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{res}, null, changeQuickRedirect, true, "645521c31bb1544c0c9dcc4badf76e71");
            return;
        }
        // A null argument is ignored and the previous Resources kept. The cache is cleared because
        // its night ids were resolved against the old Resources.
        if (res != null) {
            mResources = res;
            clearCacheResId();
        }
    }

    /**
     * 外部调用日夜间设置
     */
    public static void setIsNight(boolean night) {
        // This has no PatchProxy check and does not touch the cache; later lookups simply start
        // using or ignoring it.
        mIsNight = night;
    }

    public static boolean isNight() {
        return mIsNight;
    }

    /**
     * Forces the next night lookups to query Resources again.
     */
    public static void clearCacheResId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3f09ec6de5928ce5a1059c1cbf359232", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3f09ec6de5928ce5a1059c1cbf359232");
            return;
        }
        mResIdMap.clear();
    }

    /******************************* Skin Utils **************************************/

    public static void setTextColor(TextView tv, @ColorRes int colorId) {
        if (PatchProxy.isSupport(new Object[]{tv, new Integer(colorId)}, null, changeQuickRedirect, true, "ad17fa671b9fa8bc4bbaa0971b7efeaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tv, new Integer(colorId)}, null, changeQuickRedirect, true, "ad17fa671b9fa8bc4bbaa0971b7efeaa");
            return;
        }
        // A null view is ignored, so callers may pass views that were never found.
        if (tv == null) {
            return;
        }
        tv.setTextColor(getColor(colorId));
    }

    public static void setTextColorStateList(TextView tv, @ColorRes int colorId) {
        if (PatchProxy.isSupport(new Object[]{tv, new Integer(colorId)}, null, changeQuickRedirect, true, "1f2dd340ce2528fa7f8ee44d6bd2462c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tv, new Integer(colorId)}, null, changeQuickRedirect, true, "1f2dd340ce2528fa7f8ee44d6bd2462c");
            return;
        }
        if (tv == null) {
            return;
        }
        // This repeats getColorStateList's lookup but returns without touching the view when
        // Resources is null.
        if (mResources == null) {
            return;
        }
        tv.setTextColor(mResources.getColorStateList(getColorId(colorId)));
    }

    public static void setImageDrawable(ImageView iv, @DrawableRes int drawableId) {
        if (PatchProxy.isSupport(new Object[]{iv, new Integer(drawableId)}, null, changeQuickRedirect, true, "afa4eed260a5e18a1c82637177305d95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iv, new Integer(drawableId)}, null, changeQuickRedirect, true, "afa4eed260a5e18a1c82637177305d95");
            return;
        }
        if (iv == null) {
            return;
        }
        // A null drawable from getDrawable clears the image rather than failing.
        iv.setImageDrawable(getDrawable(drawableId));
    }

    public static void setBackground(View v, @DrawableRes int drawableId) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(drawableId)}, null, changeQuickRedirect, true, "17aa141914256bf67b8d1ba0e30b33bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v, new Integer(drawableId)}, null, changeQuickRedirect, true, "17aa141914256bf67b8d1ba0e30b33bf");
            return;
        }
        if (v == null) {
            return;
        }
        // A null drawable here removes the view's background.
        v.setBackground(getDrawable(drawableId));
    }

    public static void setBackgroundColor(View v, @ColorRes int colorId) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(colorId)}, null, changeQuickRedirect, true, "fa55e476e28a0ac305f99c2ca0ea9a86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v, new Integer(colorId)}, null, changeQuickRedirect, true, "fa55e476e28a0ac305f99c2ca0ea9a86");
            return;
        }
        if (v == null) {
            return;
        }
        // When Resources is null, getColor returns 0, which sets the background color to 0.
        v.setBackgroundColor(getColor(colorId));
    }

}
