package com.meituan.qcs.driver.user;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.user.bean.UserBinding;

/**
 * Access to login state. getUserProfile is declared non-null.
 */
public interface UserManager {

    /**
     * The process's manager, the same as UserManagerImpl.getInstance().
     */
    static UserManager getInstance() {
        return UserManagerImpl.getInstance();
    }

    /**
     * The signed-in driver as the application reads it, over getUserProfile.
     */
    @NonNull
    default UserInfo getUserInfo() {
        return new UserInfo(getUserProfile());
    }

    /** The signed-in driver, as getUserInfo. */
    @NonNull
    default UserInfo getUser() {
        return getUserInfo();
    }

    @NonNull
    UserProfile getUserProfile();

    /** Where the answer to the sign-in token set-up is kept. */
    default TokenStorage getTokenStorage() {
        return new TokenStorage();
    }

    /**
     * @param clear 是否需要清空数据
     */
    UserProfile login(UserBinding user, boolean clear);

    void logout();
}
