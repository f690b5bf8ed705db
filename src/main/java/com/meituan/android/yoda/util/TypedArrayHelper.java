/*
 * Wraps one TypedArray resolved from a view's attributes, and reads colours and dimensions by
 * styleable index, with a fallback for each. Create it with obtain, read from it, then call
 * recycle once.
 */
package com.meituan.android.yoda.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * A view's styled attributes: from its layout, then its default style attribute, then the
 * default style.
 */
public class TypedArrayHelper {
    private final TypedArray array;

    private TypedArrayHelper(TypedArray array) {
        this.array = array;
    }

    public static TypedArrayHelper obtain(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        return new TypedArrayHelper(context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes));
    }

    public int getColor(int index, int defValue) {
        return array.getColor(index, defValue);
    }

    public float getDimension(int index, float defValue) {
        // The result is in px, already scaled by the display metrics and not rounded.
        return array.getDimension(index, defValue);
    }

    public void recycle() {
        // Returns the array to the framework's pool; a read after this throws.
        array.recycle();
    }
}
