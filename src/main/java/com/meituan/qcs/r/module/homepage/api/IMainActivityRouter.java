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
}
