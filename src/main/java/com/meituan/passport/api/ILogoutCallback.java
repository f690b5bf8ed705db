package com.meituan.passport.api;

/**
 * The answer of a sign-out that a caller asked for: done, or failed.
 */
public interface ILogoutCallback {

    void onSuccess();

    void onFailed();
}
