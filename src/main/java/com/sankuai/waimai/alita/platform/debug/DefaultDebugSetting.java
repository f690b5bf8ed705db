/*
 * Supplies a fixed DebugSetting with debug mode and the debug entry turned on, and file logging
 * and auto tests turned off, shared through one lazily created instance.
 */
package com.sankuai.waimai.alita.platform.debug;

public class DefaultDebugSetting implements DebugSetting {
    public static String settingName = "DebugSettingDefaultImpl";
    private static volatile DefaultDebugSetting instance;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized DefaultDebugSetting getInstance() {
        if (instance == null) {
            instance = new DefaultDebugSetting();
        }
        return instance;
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public boolean isFileLogEnabled() {
        return false;
    }

    @Override
    public boolean isDebugEntryVisible() {
        return true;
    }

    @Override
    public boolean isAutoTestEnabled() {
        return false;
    }
}
