package com.sankuai.xm.chatkit.util;

import android.content.Context;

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
}
