package com.meituan.qcs.r.module.login.passport.api;

import android.location.Location;

/**
 * What the passport SDK is set up with: app identity, server environment and the values that its
 * hooks hand on (finger print, location, city, token id, web view scheme).
 */
public interface IPassPortConfig {

    enum Environment {
        RELEASE, STAGE, TEST, DEV, SIT
    }

    int getPartner();

    int getAppId();

    Environment getNetEnv();

    String getFingerPrint();

    String getLoginJoinKey();

    Location getLocation();

    int getCityId();

    String getTokenId();

    String getAppName();

    String getWebviewSchema();
}
