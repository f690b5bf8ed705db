/*
 * Mini-program login API. If no user is logged in and a login router is registered, it opens the
 * login screen on the top activity and answers later through onActivityResult; otherwise it
 * answers at once with the profile's token as the login code.
 */
package com.meituan.qcs.r.android.mmp.msi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginRouter;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.qcs.magnet.ServiceLocator;

/**
 * 登录
 */
public class QcsLogin extends ApiFunction<Empty, AbsUserModule.MtLoginResult> {


    @Override
    public void invoke(String api, Empty param, IApiCallback callback) {
        UserProfile profile = UserManagerImpl.getInstance().getUserProfile();
        ILoginRouter loginService = ServiceLocator.getDefaultService(ILoginRouter.class);
        // No callback is sent on this branch, so the pending call is answered only when the login
        // screen returns through onActivityResult.
        if (!profile.isLoggedIn() && loginService != null) {
            // 拉起打车的登录过程, 之后在onActivityResult()回调
            loginService.startLogin((Context) ForegroundTracker.getInstance().getTopActivity());
        } else {
            // Also reached when no user is logged in but no router is registered; the reply then
            // carries whatever token the profile holds.
            AbsUserModule.MtLoginResult loginResult = new AbsUserModule.MtLoginResult();
            loginResult.code = profile.getToken();
            notifySuccess(loginResult, callback);
        }

    }

    @Override
    public void onActivityResult(int requestCode, Intent data, IApiCallback callback) {
        super.onActivityResult(requestCode, data, callback);

        // The profile is read again because login may have replaced the token since invoke ran;
        // any other value fails with -1.
        if (Activity.RESULT_OK == requestCode) {
            UserProfile profile = UserManagerImpl.getInstance().getUserProfile();
            AbsUserModule.MtLoginResult loginResult = new AbsUserModule.MtLoginResult();
            loginResult.code = profile.getToken();
            notifySuccess(loginResult, callback);
        } else {
            failWithCode(-1, "login canceled", callback);
        }
    }
}
