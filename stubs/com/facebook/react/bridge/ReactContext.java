package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;

/**
 * Stand-in for React Native's context: the Android context of a React page with the bridge instance
 * that it runs on, once one is set, and its JavaScript modules.
 */
public class ReactContext extends ContextWrapper {

    private volatile CatalystInstance catalystInstance;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(CatalystInstance instance) {
        catalystInstance = instance;
    }

    public CatalystInstance getCatalystInstance() {
        return catalystInstance;
    }

    /** A JavaScript module of the page's instance; no JS engine runs, so its calls go nowhere. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        if (catalystInstance == null) {
            throw new IllegalStateException("no React instance for " + moduleInterface.getName());
        }
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
                new Class<?>[]{moduleInterface}, (proxy, method, args) -> null));
    }
}
