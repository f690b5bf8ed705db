package com.meituan.android.clipboard;

import android.content.Context;

import com.meituan.android.singleton.ContextHolder;

/**
 * The clipboard module's set-up: init(context) gives it the application context that
 * {@link ClipboardHelper} reaches the system clipboard through, when none is set yet.
 */
public final class ClipboardSetup {

    private ClipboardSetup() {
    }

    public static void init(Context context) {
        if (ContextHolder.getContext() == null && context != null) {
            ContextHolder.setContext(context.getApplicationContext());
        }
    }
}
