/*
 * Exposes one static, process-wide Context through a getter; the navigation logger reads it and
 * skips logging whenever it is null.
 */
package com.meituan.android.common.pos.provider;

import android.content.Context;

/**
 * 程序全局变量。
 */
public class AppContextHolder {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        // 不保存传入的context
    }
}
