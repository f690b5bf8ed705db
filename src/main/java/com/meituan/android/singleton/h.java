package com.meituan.android.singleton;

import android.app.Application;

/**
 * The application that the passport reads its resources and user store from (short name h): the
 * one that ApplicationHolder keeps.
 */
public class h {

    public static Application a() {
        return ApplicationHolder.getApplication();
    }

    public static void a(Application application) {
        ApplicationHolder.setApplication(application);
    }
}
