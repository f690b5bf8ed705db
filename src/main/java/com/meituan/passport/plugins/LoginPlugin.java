/*
 * Pluggable login contract: reports whether login is supported for a Context, then startLogin
 * reports back via onSuccess or onFailure.
 */
package com.meituan.passport.plugins;

import android.app.Activity;
import android.content.Context;

public interface LoginPlugin {

    boolean isLoginSupported(Context context);

    void startLogin(Activity activity, LoginCallback loginCallback);

    interface LoginCallback {
        void onFailure();

        void onSuccess();
    }
}
