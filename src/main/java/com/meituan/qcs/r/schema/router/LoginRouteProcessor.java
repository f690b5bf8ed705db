/*
 * Handles the Login scheme path by logging the user out on the server and then opening the login
 * screen; it returns false for any other path. The logout request runs on an IO thread with
 * retries and is observed on the main thread, and success and failure both end in the same
 * routeToLogin call. If no login service is registered, the remote logout is skipped and the login
 * screen opens at once.
 */
package com.meituan.qcs.r.schema.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginRouter;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginService;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.driver.user.UserManagerImpl;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// 登录路由
public class LoginRouteProcessor implements RouteProcessor {
    private static final String TAG = "LoginRouteProcessor";

    @Override
    public boolean process(@NonNull Context context,
                           @NonNull Uri uri,
                           @NonNull QcsRouter.SchemePath path) {

        if (path == QcsRouter.SchemePath.Login) {
            Logger.trace(TAG, "LoginRouteProcessor processLogin");
            // Returns true as soon as the relogin starts, before the asynchronous logout
            // completes.
            reLogin(context);
            return true;
        }
        return false;
    }

    @Override
    public boolean process(@NonNull Activity activity,
                           @NonNull Uri uri,
                           @NonNull QcsRouter.SchemePath path,
                           int requestCode) {
        // requestCode is ignored; the Activity is used only as a Context.
        return process((Context) activity, uri, path);
    }

    private void reLogin(final Context context) {
        ILoginService loginService = ServiceLocator.getDefaultService(ILoginService.class);
        if (loginService == null) {
            routeToLogin(context);
            return;
        }

        // retry(3) resubscribes up to three times after an error, so at most four logout attempts
        // run before onFailed is called.
        loginService.logout()
                .retry(3L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<Object>() {
                    @Override
                    public void onResponse(Object o) {
                        routeToLogin(context);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        Logger.trace(TAG, "reLogin error:" + e.code + ",msg:" + e.msg);
                        // A failed logout still leads to the login screen, so the user reaches it
                        // either way.
                        routeToLogin(context);

                    }
                });
    }

    // 需要加上logout的方式调登录
    private void routeToLogin(Context context) {
        ILoginRouter loginRouter = ServiceLocator.getDefaultService(ILoginRouter.class);
        // Without a login router nothing happens: the local user stays logged in and no screen
        // opens. Otherwise local user state is cleared just before the login screen starts.
        if (loginRouter != null) {
            UserManagerImpl.getInstance().logout();
            loginRouter.startLogin(context);
        }
    }
}
