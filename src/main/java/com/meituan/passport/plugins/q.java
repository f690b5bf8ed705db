package com.meituan.passport.plugins;

/**
 * Where the app registers its passport hooks; each one replaces the one registered before and is
 * read through {@link PluginManager}.
 */
public final class q {
    private static final q INSTANCE = new q();

    public static q a() {
        return INSTANCE;
    }

    public q a(FingerPrintHook hook) {
        PluginManager.getInstance().fingerPrintHook = hook;
        return this;
    }

    public q a(v hook) {
        PluginManager.getInstance().environment = hook;
        return this;
    }

    public q a(LocationHook hook) {
        PluginManager.getInstance().locationHook = hook;
        return this;
    }

    public q a(PluginHost hook) {
        PluginManager.getInstance().pluginHost = hook;
        return this;
    }

    public q a(OAuthHook hook) {
        PluginManager.getInstance().oauthHook = hook;
        return this;
    }

    public q a(h hook) {
        PluginManager.getInstance().webViewHook = hook;
        return this;
    }
}
