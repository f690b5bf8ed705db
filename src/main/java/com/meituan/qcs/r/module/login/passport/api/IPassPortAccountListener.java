package com.meituan.qcs.r.module.login.passport.api;

import android.app.Activity;

import com.meituan.passport.pojo.User;

/**
 * The app's side of the passport account: it keeps the signed-in account, gives its token, and is
 * told when the account is signed out elsewhere.
 */
public interface IPassPortAccountListener {
    void saveMtAccountInfo(String encryptMtAccount, String mtToken, User user);

    String getToken();

    void accountKickOut(String info);

    void jumpToLoginActivity(Activity activity, String message);
}
