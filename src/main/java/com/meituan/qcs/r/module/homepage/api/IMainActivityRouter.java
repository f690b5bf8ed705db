package com.meituan.qcs.r.module.homepage.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the main page: the Flutter workbench or the native MainActivity.
 */
public interface IMainActivityRouter {

    Intent getMainIntent(Context context);

    /** The intent of the main screen, as getMainIntent. */
    default Intent getMainActivityIntent(Context context) {
        return getMainIntent(context);
    }

    void startMainActivity(Activity activity);

    void startMainActivity(Activity activity, boolean forceMode);

    boolean isMainActivity(Activity activity);

    /** Opens the main screen with the driver's work status to take (online or off work). */
    default void switchWorkStatus(Activity activity, boolean online) {
        if (activity == null) {
            return;
        }
        Intent intent = getMainIntent(activity);
        if (intent != null) {
            intent.putExtra("extra_work_status", online);
            activity.startActivity(intent);
        }
    }
}
