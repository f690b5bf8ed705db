package com.meituan.qcs.driver.user;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.user.listener.LoginStateListener;
import com.meituan.qcs.rider.module.config.VendorStrategyManager;

/**
 * The signed-in driver as the application and its SDK set-up read it: login state, ids, work
 * state and account state, all taken from the user profile at the time of the call.
 */
public final class UserInfo {

    @NonNull
    private final UserProfile profile;

    UserInfo(@NonNull UserProfile profile) {
        this.profile = profile;
    }

    public boolean isLogin() {
        return profile.isLogin();
    }

    public boolean isLoggedIn() {
        return profile.isLogin();
    }

    public String getDriverId() {
        return profile.getDriverId();
    }

    /** The driver's user id: the driver id. */
    public String getUserId() {
        return profile.getDriverId();
    }

    public int getCityId() {
        return profile.getDriverCityId();
    }

    /** The Meituan account id; the profile keeps it as getCompanyCodeOrEmpty. */
    public String getMtId() {
        return profile.getCompanyCodeOrEmpty();
    }

    /** The Meituan account token of the login. */
    public int getUserType() {
        return profile.getUserType();
    }

    public String getToken() {
        return profile.getMtToken();
    }

    /** The map vendor strategy in force for the driver. */
    public String getVendor() {
        return String.valueOf(VendorStrategyManager.getInstance().getVendorStrategy());
    }

    public boolean isWorking() {
        return profile.isWorkStatusOn();
    }

    public AccountStatus getAccountStatus() {
        return profile.getAccountStatus();
    }

    public void addLoginListener(@NonNull LoginStateListener listener) {
        profile.addLogListener(listener);
    }
}
