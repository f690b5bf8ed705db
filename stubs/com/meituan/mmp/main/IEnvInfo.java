package com.meituan.mmp.main;

import android.content.Context;

/** Stand-in for the MMP mini-program SDK's view of its host: who the app and the user are. */
public interface IEnvInfo {
    Context getApplicationContext();

    String getUUID();

    String getUserID();

    String getChannel();

    String getAppCode();

    String getAppID();

    String getAppName();

    int getAppVersionCode();

    boolean isProdEnv();

    String getAppVersionName();

    int getMobileAppId();

    String getWXAppId();
}
