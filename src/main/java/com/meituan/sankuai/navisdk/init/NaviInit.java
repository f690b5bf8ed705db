/*
 * Holds one process-wide static Context, written during InitManager.init, for code that reads it
 * through the deprecated static getter.
 */
package com.meituan.sankuai.navisdk.init;

import android.content.Context;

/**
 * 导航SDK初始化信息
 *
 */

public class NaviInit {
    private static Context sContext;
    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * @return context 上下文
     */
    @Deprecated
    public static Context getContext() {
        return sContext;
    }
}
