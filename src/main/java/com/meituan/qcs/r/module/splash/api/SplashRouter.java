package com.meituan.qcs.r.module.splash.api;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the splash screen, the app's entry.
 */
public interface SplashRouter {

    Intent getSplashIntent(Context context);

    void startSplash(Context context);
}
