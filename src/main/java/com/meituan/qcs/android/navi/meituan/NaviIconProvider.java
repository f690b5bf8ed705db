/*
 * Turns SDK route icon codes and shield bitmaps into Drawables for the shared IconProvider
 * interface. loadIcon maps a code to a resource id through UIConvertUtils and loads it from the
 * context's resources; toDrawable wraps a usable bitmap. Both return null instead of throwing when
 * input is missing or unusable.
 */
package com.meituan.qcs.android.navi.meituan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.navi.base.IconProvider;
import com.meituan.sankuai.navisdk_ui.utils.UIConvertUtils;

/**
 * 图标处理类
 */
public final class NaviIconProvider implements IconProvider {
    @SuppressWarnings("JavadocReference")
    @Nullable
    @Override
    public Drawable loadIcon(final Context context, final int routeIcon) {
        Drawable iconDrawable = null;
        if (context != null && context.getResources() != null) {
            // A result of 0 means the code has no mapped resource, so nothing is loaded and null
            // is returned.
            int iconResId = UIConvertUtils.convertTopInfoIconToRes(routeIcon);
            if (context.getResources() != null && iconResId != 0) {
                iconDrawable = context.getResources().getDrawable(iconResId);
            }
        } else {
            return null;
        }
        return iconDrawable;
    }

    @Override
    public Drawable toDrawable(final Bitmap shieldBitmap) {
        // A recycled bitmap cannot be drawn, so it is treated the same as null.
        if (shieldBitmap == null || shieldBitmap.isRecycled()) {
            return null;
        } else {
            return createBitmapDrawable(shieldBitmap);
        }
    }

    /**
     * 构造BitmapDrawable
     *
     * @param shieldBitmap 图标的Bitmap
     * @return 构造好的Drawable
     */
    private Drawable createBitmapDrawable(final Bitmap shieldBitmap) {
        return new BitmapDrawable(shieldBitmap);
    }
}
