package com.sankuai.xm.chatkit.util;

import android.view.ViewGroup;

/**
 * View helpers of the chat kit.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void removeAllViews(ViewGroup group) {
        if (group != null) {
            group.removeAllViews();
        }
    }
}
