package com.meituan.qcs.r.android;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginHook;

/**
 * The app's side of the login module (registered for ILoginHook): the login state and token come
 * from the driver's profile; leaving the login screen is logged with the state it left in.
 */
public class LoginHookImpl implements ILoginHook {

    @Override
    public void onLogin() {
        CarrierLogger.logEventDefault("login", "login page left", "logged in: " + isLoggedIn());
    }

    @Override
    public boolean isLoggedIn() {
        return profile().isLogin();
    }

    @Override
    public String getUserToken() {
        return profile().getMtToken();
    }

    private static UserProfile profile() {
        return UserManagerImpl.getInstance().getUserProfile();
    }
}
