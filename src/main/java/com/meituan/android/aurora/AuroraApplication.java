package com.meituan.android.aurora;

import android.app.Application;

/**
 * Application base of the Aurora start-up framework: once the application is created, the
 * subclass registers its start-up tasks in onRegisterTasks.
 */
public abstract class AuroraApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Aurora.getInstance().attach(this);
        onRegisterTasks();
    }

    public abstract void onRegisterTasks();
}
