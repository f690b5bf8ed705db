package com.meituan.android.singleton;

import android.content.Context;

/**
 * The context that the singletons are created with (short name f): the one that ContextHolder
 * keeps.
 */
public class f {

    public static Context a() {
        return ContextHolder.getContext();
    }

    public static void a(Context context) {
        ContextHolder.setContext(context);
    }
}
