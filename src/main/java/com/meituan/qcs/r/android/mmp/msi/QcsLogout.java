/*
 * Mini-program logout API that asks the registered login service to kick the current user out and
 * then reports success, or fails with -1 when no such service is registered.
 */
package com.meituan.qcs.r.android.mmp.msi;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginService;

/**
 * 执行登出
 */
public class QcsLogout extends ApiFunction<Empty, Empty> {

    @Override
    public void invoke(String api, Empty param, IApiCallback callback) {
        ILoginService loginService = ServiceLocator.getDefaultService(ILoginService.class);
        if (loginService != null) {
            loginService.processKickOut();
            notifySuccess(null, callback);
        } else {
            failWithCode(-1, "logout error", callback);
        }
    }

}
