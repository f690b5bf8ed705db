package com.meituan.msi.api.setting;

/**
 * The MSI bridge's settings that the host hands to {@link com.meituan.msi.MsiRegistry#setSettings}.
 */
public class SettingManager {
}
