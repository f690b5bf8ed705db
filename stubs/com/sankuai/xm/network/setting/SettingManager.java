package com.sankuai.xm.network.setting;

/**
 * Stand-in for the IM SDK's settings under the name that its group API uses: the current
 * environment's server setting (EnvManager).
 */
public class SettingManager {
    private static final SettingManager INSTANCE = new SettingManager();

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    public EnvManager.EnvConfig getEnvSetting() {
        return EnvManager.getInstance().getEnvConfig();
    }
}
