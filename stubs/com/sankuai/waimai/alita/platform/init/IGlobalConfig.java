package com.sankuai.waimai.alita.platform.init;

/**
 * Stand-in for the Alita platform's global config: who the host app and its user are, and which
 * Alita environment it talks to.
 */
public interface IGlobalConfig {
    enum Environment {
        RELEASE
    }

    String getAppVersion();

    String getChannel();

    String getUuid();

    String getOneId();

    String getUserId();

    String getLoginUserId();

    String getOsVersion();

    String getDpid();

    Environment getEnvironment();

    String getBizName();

    int getCatAppId();
}
