package com.meituan.qcs.r.module.splash.routerimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.qcs.r.module.splash.api.SplashRouter;
import com.meituan.qcs.r.module.splash.ui.SplashActivity;

/**
 * Opens SplashActivity. From a context that is no activity it starts in a new task.
 */
public class SplashRouterImpl implements SplashRouter {

    @Override
    public Intent getSplashIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    @Override
    public void startSplash(Context context) {
        Intent intent = getSplashIntent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
