/*
 * Keeps, in static fields, the environment and two settings copied from a SessionConfig. Until
 * applyConfig runs, the environment is PROD and both settings are 0.
 */
package com.meituan.qcs.r.module.im.inner;

import com.meituan.qcs.r.module.im.api.IMService;
import com.meituan.qcs.r.module.im.api.SessionConfig;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * IM运行期配置
 */
public class ImRuntimeConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static IMService.Environment environment = IMService.Environment.PROD;
    private static short shortSetting;
    private static int intSetting;

    /**
     * Overwrites all three fields at once; a null config throws NullPointerException before any
     * field changes.
     */
    public static void applyConfig(SessionConfig config) {
        environment = config.environment;
        shortSetting = config.appId;
        intSetting = config.type;
    }

    public static IMService.Environment getEnvironment() {
        return environment;
    }

    public static short getShortSetting() {
        return shortSetting;
    }

    public static int getIntSetting() {
        return intSetting;
    }
}
