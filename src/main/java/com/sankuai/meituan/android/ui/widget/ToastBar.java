package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.widget.Toast;

/**
 * A short message shown over the activity. The duration follows the Snackbar codes (-1 short,
 * 0 long); gravity and the bottom margin place it, as a {@link Toast} here.
 */
public class ToastBar {
    private final Activity activity;
    private final CharSequence text;
    private final int duration;
    private int gravity = -1;
    private int bottomMargin;

    public ToastBar(Activity activity, CharSequence text, int duration) {
        this.activity = activity;
        this.text = text;
        this.duration = duration;
    }

    public ToastBar setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToastBar setMargins(int left, int top, int right, int bottom) {
        this.bottomMargin = bottom;
        return this;
    }

    public void show() {
        Toast toast = Toast.makeText(activity, text, duration == -1 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, bottomMargin);
        }
        toast.show();
    }
}
