package com.lansalix.vadsdk.vadCheck;

/**
 * Supplies credentials and user id; init checks the app id and key.
 */
public interface VadEnvironment {
        int getAppId();
        String getAppSecret();
        String getAppKey();
        String getUserId();
}
