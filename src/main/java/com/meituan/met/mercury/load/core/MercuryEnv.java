package com.meituan.met.mercury.load.core;

/**
 * What the Mercury resource loader asks the host app about the current user, city and build.
 */
public interface MercuryEnv {

    String getUuid();

    String getUserId();

    String getChannel();

    String getCityId();

    int getAppId();
}
