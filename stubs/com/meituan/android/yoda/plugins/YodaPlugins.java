package com.meituan.android.yoda.plugins;

/** Stand-in for the Yoda verification SDK's plugin registry: keeps the host's plugins. */
public final class YodaPlugins {
    private static final YodaPlugins INSTANCE = new YodaPlugins();

    private volatile NetEnvPlugin netEnvPlugin;

    private YodaPlugins() {
    }

    public static YodaPlugins getInstance() {
        return INSTANCE;
    }

    public void registerNetEnvPlugin(NetEnvPlugin plugin) {
        this.netEnvPlugin = plugin;
    }

    public NetEnvPlugin getNetEnvPlugin() {
        return netEnvPlugin;
    }
}
