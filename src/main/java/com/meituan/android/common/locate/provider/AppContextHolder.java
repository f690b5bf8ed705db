/*
 * Holds one application-wide Context in a static field: setContext stores it, getContext returns
 * it, and it is null until set.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class AppContextHolder {
    private static Context context;
    public static ChangeQuickRedirect quickRedirect;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context con) {
        context = con;
    }

}
