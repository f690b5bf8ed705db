package com.meituan.qcs.r.module.login.api.baseservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the login screen.
 */
public interface ILoginRouter {

    void navigateToLogin(Context context);

    /** Opens the login screen, as navigateToLogin. */
    default void startLogin(Context context) {
        navigateToLogin(context);
    }

    /** Opens the login screen; once signed in, the driver is taken on to url. */
    void startLogin(Context context, String url);

    void navigateToLoginWithMessage(Context context, String message);

    void navigateToLoginFromKickOut(Context context, String message);

    Intent createLoginIntent(Context context);

    boolean isLoginActivity(Activity activity);
}
