package com.meituan.qcs.driver.user;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.user.bean.UserBinding;

/**
 * Access to login state. getUserProfile is declared non-null.
 */
public interface UserManager {

    @NonNull
    UserProfile getUserProfile();

    /**
     * @param clear 是否需要清空数据
     */
    UserProfile login(UserBinding user, boolean clear);

    void logout();
}
