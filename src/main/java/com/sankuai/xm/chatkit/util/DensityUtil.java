package com.sankuai.xm.chatkit.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.imui.common.util.netDisconnected;

/**
 * Sizes for the chat views: dp to pixels, and a byte count as the user reads it.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dipToPx(Context context, float dip) {
        return netDisconnected.dp2px(context, dip);
    }

    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** 512 -> "512B", 2048 -> "2.0K", 3145728 -> "3.0M", and on to "G"; as the SDK's FileUtils writes it. */
    public static String formatSize(long size) {
        return FileUtils.formatSize(size);
    }

    /** Whether the soft keyboard is up (an edit of this app takes its input). */
    public static boolean isSoftInputShowing(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return manager != null && manager.isAcceptingText();
    }

    /** Puts the soft keyboard of the activity's focused view away. */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focused != null && manager != null) {
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
