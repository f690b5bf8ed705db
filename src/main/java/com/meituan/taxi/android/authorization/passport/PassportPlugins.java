package com.meituan.taxi.android.authorization.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.passport.plugins.AuthPlugin;
import com.meituan.passport.plugins.FileArchive;
import com.meituan.passport.plugins.LoginPlugin;
import com.meituan.passport.plugins.VerifyPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.authorization.AuthorizationManager;

import rx.Observable;

/**
 * The plugins that the legacy app hands the passport at start: its own login screen, its
 * verification, the signed-in driver's token for captchas, and its file archive.
 */
public final class PassportPlugins {
    public static ChangeQuickRedirect quickRedirect;

    private PassportPlugins() {
    }

    /** Sign-in goes through the app's own login screen. */
    public static class LoginPluginImpl implements LoginPlugin {

        @Override
        public boolean isLoginSupported(Context context) {
            return true;
        }

        @Override
        public void startLogin(Activity activity, LoginCallback loginCallback) {
            activity.startActivity(new Intent().setClassName(activity, "com.meituan.taxi.android.ui.login.RLoginActivity"));
        }
    }

    public static class VerifyPluginImpl implements VerifyPlugin {
    }

    /** A captcha is asked for with the signed-in driver's token; none before sign-in. */
    public static class AuthPluginImpl implements AuthPlugin {

        @Override
        public Observable<String> getCaptchaToken() {
            AuthorizationManager manager = AuthorizationManager.getInstance();
            if (manager.userCenter == null || !manager.userCenter.isLogin()) {
                return Observable.empty();
            }
            return Observable.just(manager.userCenter.getToken());
        }
    }

    public static class FileArchiveImpl implements FileArchive {
    }
}
