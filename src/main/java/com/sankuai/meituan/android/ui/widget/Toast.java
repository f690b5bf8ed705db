package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;

/**
 * The widget library's toast: a {@link ToastBar} under its older name.
 */
public class Toast extends ToastBar {

    public Toast(Activity activity, CharSequence text, int duration) {
        super(activity, text, duration);
    }
}
