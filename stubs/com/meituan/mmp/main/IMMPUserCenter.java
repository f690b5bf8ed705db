package com.meituan.mmp.main;

import com.meituan.msi.api.MsiCallback;

/**
 * Stand-in for the MMP SDK's user center: the host's signed-in user as mini-programs see it.
 */
public interface IMMPUserCenter {

    boolean isLogin();

    String getToken();

    void logout(String appId, String appName, IApiCallback callback);

    void logoutForMsi(String appId, String appName, MsiCallback callback);
}
