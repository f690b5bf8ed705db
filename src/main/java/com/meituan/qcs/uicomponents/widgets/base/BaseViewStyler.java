package com.meituan.qcs.uicomponents.widgets.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;

/**
 * Applies the plain view attributes of a component that takes no themed shape: the background
 * that the layout or style gives it.
 */
public class BaseViewStyler {

    public BaseViewStyler(@NonNull Context context, AttributeSet attrs, @NonNull View view,
                          @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.background},
                defStyleAttr, defStyleRes);
        Drawable background = a.getDrawable(0);
        a.recycle();
        if (background != null) {
            view.setBackground(background);
        }
    }
}
