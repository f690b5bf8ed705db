package com.meituan.qcs.r.module.login.api.baseservice;

import rx.Observable;

/**
 * hasPassword returns an int, not a boolean. LoginServiceImpl returns 0 when no PassPort user
 * exists.
 */
public interface ILoginService {

    /**
     * Initiate a logout operation
     */
    Observable<Object> logout();

    /**
     * Handles the account being signed out elsewhere.
     */
    void processKickOut();

    void onLoginSuccess();

    /**
     * Get what type of login is used currently.
     * 
     * @return the type of login
     */
    String getLoginType();

    /**
     * Get whether the current user has a password.
     */
    int hasPassword();
}
