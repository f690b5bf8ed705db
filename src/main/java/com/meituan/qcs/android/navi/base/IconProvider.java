package com.meituan.qcs.android.navi.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * 导航图标提供者
 *
 */
public interface IconProvider {
    /**
     * 得到对应的Drawable
     * @param context 上下文
     * @param drawableId res下的Drawable标识
     * @return Drawable
     */
    @Nullable
    Drawable loadIcon(Context context, int drawableId);

    /**
     * Bitmap转drawable
     * @param bitmap 图片
     * @return Drawable
     */
    Drawable toDrawable(Bitmap bitmap);
}
