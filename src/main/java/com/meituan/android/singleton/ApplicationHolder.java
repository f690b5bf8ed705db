/*
 * Keeps one process-wide Application reference; the volatile field makes a value set on one thread
 * visible to readers on others, and getApplication returns null until setApplication runs.
 */
package com.meituan.android.singleton;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;

public class ApplicationHolder {
    public static ChangeQuickRedirect redirectPatch;

    private static volatile Application application;

    public static void setApplication(Application application) {
        ApplicationHolder.application = application;
    }

    public static Application getApplication() {
        return application;
    }
}
