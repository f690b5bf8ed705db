package com.meituan.passport.plugins;

import com.meituan.android.yoda.plugins.VerifyHook;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/**
 * The passport's plugin slots: the app sets each plugin (login, verification, auth, file
 * archive) once; a slot already set keeps its first plugin. The hooks (fingerprint, environment,
 * location, pictures, OAuth, web view scheme) come in through {@link HookRegistry}; a hook that the app
 * does not hand in is the passport's default.
 */
public class PluginManager {
    public static ChangeQuickRedirect quickRedirect;

    private static final PluginManager INSTANCE = new PluginManager();
    private static final String RUN_TOKEN = UUID.randomUUID().toString();

    public final AtomicReference<Object> loginPluginRef = new AtomicReference<>();
    public final AtomicReference<Object> verifyPluginRef = new AtomicReference<>();
    public final AtomicReference<Object> authPluginRef = new AtomicReference<>();
    public final AtomicReference<Object> fileArchiveRef = new AtomicReference<>();

    FingerPrintHook fingerPrintHook;
    RestAdapterHook environment;
    LocationHook locationHook;
    PluginHost pluginHost;
    OAuthHook oauthHook;
    WebViewHook webViewHook;
    OAuthProvider oauthProvider;

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public Object getLoginPlugin() {
        return loginPluginRef.get();
    }

    public Object getVerifyPlugin() {
        return verifyPluginRef.get();
    }

    /** The host's registered AuthPlugin; without one, the device keeps one token for the run. */
    public AuthPlugin getAuthPlugin() {
        Object registered = authPluginRef.get();
        if (registered instanceof AuthPlugin) {
            return (AuthPlugin) registered;
        }
        return new AuthPlugin() {
            @Override
            public Observable<String> getCaptchaToken() {
                return Observable.just(RUN_TOKEN);
            }
        };
    }

    public Object getFileArchive() {
        return fileArchiveRef.get();
    }

    /** Puts the passport's default in each hook slot that the app has left empty. */
    public synchronized void ensureInit() {
        if (fingerPrintHook == null) {
            fingerPrintHook = new FingerPrintHook() {
                @Override
                public String syncRequestfingerPrint() {
                    return "";
                }
            };
        }
        if (environment == null) {
            environment = new RestAdapterHook() {
            };
        }
        if (oauthHook == null) {
            oauthHook = new OAuthHook();
        }
        if (oauthProvider == null) {
            oauthProvider = new OAuthProvider();
        }
    }

    /** Readies the plugins before a sign-in request. */
    public void preload() {
        ensureInit();
    }

    public synchronized void registerFingerprintPlugin(FingerPrintHook hook) {
        fingerPrintHook = hook;
    }

    public synchronized void registerConfigPlugin(NetworkConfig config) {
        environment = config;
    }

    public FingerPrintHook getFingerPrintProvider() {
        ensureInit();
        return fingerPrintHook;
    }

    public RestAdapterHook getEnvironment() {
        ensureInit();
        return environment;
    }

    public OAuthHook getLoginConfig() {
        ensureInit();
        return oauthHook;
    }

    public OAuthHook getOAuthPlugin() {
        return getLoginConfig();
    }

    public OAuthProvider getOAuthProvider() {
        ensureInit();
        return oauthProvider;
    }

    /**
     * The verify hook that the passport gives the verification: it stands for the plugin manager's
     * verify plugin.
     */
    public static final class PluginVerifyHook implements VerifyHook {
        public final PluginManager pluginManager;

        public PluginVerifyHook(PluginManager pluginManager) {
            this.pluginManager = pluginManager;
        }
    }
}
