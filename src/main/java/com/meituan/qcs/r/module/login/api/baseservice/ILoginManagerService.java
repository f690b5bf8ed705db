/*
 * Gives the current user and session; both getters are annotated non-null.
 */
package com.meituan.qcs.r.module.login.api.baseservice;

import android.support.annotation.NonNull;

public interface ILoginManagerService {

    /**
     * 获取当前登录的用户信息
     */
    @NonNull
    LoginUser getUser();

    @NonNull
    LoginSession getSession();
}
