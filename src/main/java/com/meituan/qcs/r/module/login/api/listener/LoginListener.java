package com.meituan.qcs.r.module.login.api.listener;

/**
 * Told when the driver's session ends.
 */
public interface LoginListener {
    void onLogout();
}
