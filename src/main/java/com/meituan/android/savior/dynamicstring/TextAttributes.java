package com.meituan.android.savior.dynamicstring;

import android.util.AttributeSet;
import android.view.View;

/**
 * Reads the string resource that a layout attribute names, through the view's (dynamic) resources.
 */
final class TextAttributes {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private TextAttributes() {
    }

    /** The text for the attribute, or null when it names no string resource. */
    static CharSequence resolve(View view, AttributeSet attrs, String attribute) {
        if (attrs == null) {
            return null;
        }
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, attribute, 0);
        if (resId == 0) {
            return null;
        }
        try {
            return view.getContext().getResources().getText(resId);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
