package com.meituan.qcs.uicomponents.widgets.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Applies the base attributes of a text component that takes no themed shape: gravity (centre by
 * default) and clickability (on by default).
 */
public class BaseAttrStyler {

    public BaseAttrStyler(@NonNull Context context, AttributeSet attrs, @NonNull TextView view,
                          @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        int[] attrIds = new int[] {android.R.attr.gravity, android.R.attr.clickable};
        TypedArray a = context.obtainStyledAttributes(attrs, attrIds, defStyleAttr, defStyleRes);
        int gravity = a.getInt(0, Gravity.CENTER);
        boolean clickable = a.getBoolean(1, true);
        a.recycle();
        view.setGravity(gravity);
        view.setClickable(clickable);
    }
}
