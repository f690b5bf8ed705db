package com.meituan.qcs.r.module.toolkit;

import android.app.Application;
import android.content.Context;

/**
 * The application, held for code that has no context of its own. The application sets it first
 * thing in its onCreate (AppContextHolder.init); before that every getter returns null.
 */
public class AppContext {

    private static volatile Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getInstance() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }
}
