package com.meituan.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Stand-in for the maker's view cleaner: lets go of what a leaked screen's views hold (images,
 * backgrounds, click listeners) through the whole tree, so that a leaked activity keeps less
 * memory.
 */
public final class ViewCleaner {
    private ViewCleaner() {
    }

    public static void clean(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        view.setBackground(null);
        if (view.hasOnClickListeners()) {
            view.setOnClickListener(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clean(group.getChildAt(i));
            }
        }
    }
}
