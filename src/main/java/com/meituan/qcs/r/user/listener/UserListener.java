package com.meituan.qcs.r.user.listener;

/**
 * Hears the driver's login state: logged in, logged out, login cancelled, login data updated.
 */
public interface UserListener {

    void onLogin();

    void onLogout();

    void onLogCancel();

    void onLogUpdate();
}
