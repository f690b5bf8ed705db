package com.meituan.mmp.lib.config;

/**
 * Stand-in for the MMP SDK's remote switches. No remote config is fetched here: kept-alive
 * mini-programs do not quit when the user signs out (the switch's default).
 */
public final class MMPConfig {

    private MMPConfig() {
    }

    public static boolean shouldQuitKeepAliveAppWhenLogout() {
        return false;
    }
}
