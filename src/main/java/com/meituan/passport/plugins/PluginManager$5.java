package com.meituan.passport.plugins;

import com.meituan.android.yoda.plugins.VerifyHook;

/**
 * The verify hook that the passport gives the verification: it stands for the plugin manager's
 * verify plugin.
 */
public class PluginManager$5 implements VerifyHook {
    public final PluginManager pluginManager;

    public PluginManager$5(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }
}
