package com.meituan.passport.plugins;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The passport's plugin slots: the app sets each plugin (login, verification, auth, file
 * archive) once; a slot already set keeps its first plugin.
 */
public class PluginManager {
    public static ChangeQuickRedirect quickRedirect;

    private static final PluginManager INSTANCE = new PluginManager();

    public final AtomicReference<Object> loginPluginRef = new AtomicReference<>();
    public final AtomicReference<Object> verifyPluginRef = new AtomicReference<>();
    public final AtomicReference<Object> authPluginRef = new AtomicReference<>();
    public final AtomicReference<Object> fileArchiveRef = new AtomicReference<>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public Object getLoginPlugin() {
        return loginPluginRef.get();
    }

    public Object getVerifyPlugin() {
        return verifyPluginRef.get();
    }

    public Object getAuthPlugin() {
        return authPluginRef.get();
    }

    public Object getFileArchive() {
        return fileArchiveRef.get();
    }
}
