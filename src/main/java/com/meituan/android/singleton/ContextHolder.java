/*
 * Holds one shared Context in a volatile field, which the city, database, favorite and fingerprint
 * providers read while building, so set it first.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class ContextHolder {
    public static ChangeQuickRedirect redirectPatch;

    private static volatile Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
