package com.meituan.mmp.lib.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View helpers of the mini-program container.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Takes the view out of its parent, if it has one, so that it can be added elsewhere. */
    public static View detachFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        return view;
    }
}
