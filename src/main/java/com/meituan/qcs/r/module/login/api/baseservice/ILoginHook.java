/*
 * Callbacks for login: a login event, a session check, and the user token.
 */
package com.meituan.qcs.r.module.login.api.baseservice;

/**
 * Login hook.
 *
 */
public interface ILoginHook {

    void onLogin();

    boolean isLoggedIn();

    String getUserToken();

}
