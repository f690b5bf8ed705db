package com.meituan.msi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * MSI's current context: the activity in front once the registry has a context, else the
 * registry's application context.
 */
public final class b {
    private static WeakReference<Activity> top = new WeakReference<>(null);
    private static boolean watching;

    private b() {
    }

    /** Starts following the application's activities (once). */
    static synchronized void a(Context context) {
        Context application = context.getApplicationContext();
        if (watching || !(application instanceof Application)) {
            return;
        }
        watching = true;
        ((Application) application).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (top.get() == activity) {
                    top = new WeakReference<>(null);
                }
            }
        });
    }

    public static Context f() {
        Activity activity = top.get();
        return activity != null ? activity : MsiRegistry.getAppContext();
    }
}
