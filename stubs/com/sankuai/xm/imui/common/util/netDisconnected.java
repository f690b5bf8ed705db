package com.sankuai.xm.imui.common.util;

import android.content.Context;

/**
 * Stand-in for the IM UI's screen-size helper (kept under the short name that its callers use).
 */
public class netDisconnected {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
