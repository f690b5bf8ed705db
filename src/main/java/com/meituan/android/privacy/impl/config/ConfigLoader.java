/*
 * One shared loader builds each PermissionConfig from the config manager's forbidden entries,
 * marking it forbidden only when a manager exists and its entries match.
 */
package com.meituan.android.privacy.impl.config;

import com.meituan.android.privacy.interfaces.config.PermissionConfig;

/** Answers permission configs from the loaded {@link PrivacyConfigManager}. */
public class ConfigLoader implements PermissionConfig.Loader {
    private static final ConfigLoader INSTANCE = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public PermissionConfig getPermissionConfig(String token, String permission, String scene) {
        // This is null until getInstance has been called, so every config then counts as allowed.
        PrivacyConfigManager manager = PrivacyConfigManager.peek();
        return new PermissionConfig(token, permission, scene,
                manager != null && manager.isForbidden(token, permission, scene));
    }
}
