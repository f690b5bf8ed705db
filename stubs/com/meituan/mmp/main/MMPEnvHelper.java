package com.meituan.mmp.main;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the MMP mini-program SDK's environment holder: it keeps the application context
 * that a container hands it on creation. The full engine start-up is not here, so
 * {@link #ensureFullInited()} has nothing to start. The SDK's preferences are the app's own files.
 */
public class MMPEnvHelper {

    private static Context context;

    public static void onMMPContainerCreate(Activity activity) {
        if (context == null) {
            context = activity.getApplicationContext();
        }
    }

    public static void ensureFullInited() {
    }

    public static Context getContext() {
        return context;
    }

    public static android.content.SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
