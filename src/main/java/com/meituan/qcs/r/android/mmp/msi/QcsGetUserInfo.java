/*
 * Mini-program API that returns the logged-in user's token and a numeric user id parsed from the
 * profile's company code, failing with 500 when no user is logged in.
 */
package com.meituan.qcs.r.android.mmp.msi;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;

/**
 * Api:QcsMtGetUserInfo
 * <p>
 * 获取当前用户信息
 */
public class QcsGetUserInfo extends ApiFunction<Empty, AbsUserModule.GetMTUserInfoResult> {

    public static final String API_NAME = "QcsMtGetUserInfo";


    @Override
    public void invoke(String api, Empty param, IApiCallback callback) {
        UserProfile profile = UserManagerImpl.getInstance().getUserProfile();

        if (!profile.isLoggedIn()) {
            failWithCode(500, "获取userId失败", callback);
            return;
        }

        AbsUserModule.GetMTUserInfoResult.MTUserInfo user = new AbsUserModule.GetMTUserInfoResult.MTUserInfo();
        AbsUserModule.GetMTUserInfoResult result = new AbsUserModule.GetMTUserInfoResult();

        user.token = profile.getToken();
        try {
            // The company code must parse as a long, so "8801" gives a user id of 8801, while a
            // blank or non-numeric code throws and is handled below.
            user.userId = Long.parseLong(profile.getCompanyCodeOrEmpty());
        } catch (Exception e) {
            CarrierLogger.logEventDefault("MMPHelper", "QcsMtGetUserInfo", e.getMessage());
            // The failure is logged and -1 marks the unparseable code, but the call still succeeds
            // and returns the token.
            user.userId = -1L;
        }


        result.userInfo = user;

        notifySuccess(result, callback);
    }
}
