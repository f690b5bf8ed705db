/*
 * Decides whether an activity is finished for UI purposes: a null activity, one that is finishing,
 * or, from API 17 on, a destroyed one all count.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Activity工具。
 */
public class ActivityUtils {
    /**
     * 安全地判断页面是否结束。
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

}
