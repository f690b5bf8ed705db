package com.sankuai.xm.network.setting;

/**
 * Stand-in for the IM SDK's settings access under the name that its HTTP paths use: the current
 * environment's server setting.
 */
public class DisplayUtils {
    private static final DisplayUtils INSTANCE = new DisplayUtils();

    public static DisplayUtils getInstance() {
        return INSTANCE;
    }

    public EnvManager.EnvConfig getSetting() {
        return EnvManager.getInstance().getEnvConfig();
    }
}
