package com.meituan.passport.plugins;

/**
 * A carrier sign-in provider that the app hands the passport: the icon it shows, the app id and
 * secret it signs in with, and its type.
 */
public interface ProviderConfig {
    int getIconRes();

    String getAppId();

    String getAppSecret();

    String getType();
}
