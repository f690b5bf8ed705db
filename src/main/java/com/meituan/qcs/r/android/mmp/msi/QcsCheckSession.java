/*
 * Mini-program API that reports success with no payload when the shared user profile says a user
 * is logged in, and fails with code 500 otherwise.
 */
package com.meituan.qcs.r.android.mmp.msi;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.qcs.driver.user.UserManagerImpl;

/**
 * 检查用户session信息是否存在
 */
public class QcsCheckSession extends ApiFunction<Empty, Empty> {

    @Override
    public void invoke(String api, Empty param, IApiCallback callback) {
        if (UserManagerImpl.getInstance().getUserProfile().isLoggedIn()) {
            notifySuccess(null, callback);
        } else {
            failWithCode(500, "没有获取到用户信息", callback);
        }
    }

}
