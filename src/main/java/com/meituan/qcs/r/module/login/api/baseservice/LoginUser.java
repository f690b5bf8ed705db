package com.meituan.qcs.r.module.login.api.baseservice;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.passport.pojo.User;
import com.meituan.qcs.r.module.login.api.listener.LoginListener;

/**
 * The signed-in user: the passport user, its token and id, and listeners for logout.
 */
public interface LoginUser {
    User getUser(@NonNull Context context);

    void addListener(LoginListener listener);

    void removeListener(LoginListener listener);

    boolean isLoggedIn();

    String getToken();

    String getUserId();
}
