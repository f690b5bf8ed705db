package com.meituan.android.common.pos;

import android.content.Context;

/**
 * Stand-in for the maker's positioning service entry, under its shrunk name: e() is the shared
 * instance and a(context, mode, options) starts it. No positioning is done here; the context and
 * mode are kept.
 */
public class i {
    private static final i INSTANCE = new i();

    private Context context;
    private int mode;

    public static i e() {
        return INSTANCE;
    }

    public void a(Context context, int mode, Object options) {
        this.context = context == null ? null : context.getApplicationContext();
        this.mode = mode;
    }
}
