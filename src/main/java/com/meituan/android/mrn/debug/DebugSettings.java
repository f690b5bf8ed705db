package com.meituan.android.mrn.debug;

import com.meituan.android.mrn.MRNConfig;

/**
 * MRN's debug switches: debug follows the build, env names the server environment in reports.
 */
public class DebugSettings {

    private static volatile String env = "prod";

    public static boolean isDebug() {
        return MRNConfig.debug;
    }

    public static String getEnv() {
        return env;
    }

    public static void setEnv(String value) {
        env = value;
    }
}
