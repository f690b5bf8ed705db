/*
 * Stores each hook the app registers straight into a package-private field of the PluginManager
 * singleton. A later call with the same hook type overwrites the earlier one. Every register
 * returns this registry, so calls chain.
 */
package com.meituan.passport.plugins;

/**
 * Where the app registers its passport hooks; each one replaces the one registered before and is
 * read through {@link PluginManager}.
 */
public final class HookRegistry {
    /**
     * Created eagerly, so getInstance always returns the same registry.
     */
    private static final HookRegistry INSTANCE = new HookRegistry();

    public static HookRegistry getInstance() {
        return INSTANCE;
    }

    public HookRegistry register(FingerPrintHook hook) {
        // Hooks stored here are used in place of the defaults: ensureInit fills only fields that
        // are still null.
        PluginManager.getInstance().fingerPrintHook = hook;
        return this;
    }

    public HookRegistry register(RestAdapterHook hook) {
        // The RestAdapterHook is kept in the field named environment.
        PluginManager.getInstance().environment = hook;
        return this;
    }

    public HookRegistry register(LocationHook hook) {
        PluginManager.getInstance().locationHook = hook;
        return this;
    }

    /**
     * ensureInit supplies no default for pluginHost, locationHook or webViewHook.
     */
    public HookRegistry register(PluginHost hook) {
        PluginManager.getInstance().pluginHost = hook;
        return this;
    }

    public HookRegistry register(OAuthHook hook) {
        PluginManager.getInstance().oauthHook = hook;
        return this;
    }

    public HookRegistry register(WebViewHook hook) {
        PluginManager.getInstance().webViewHook = hook;
        return this;
    }
}
