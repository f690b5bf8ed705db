/*
 * Runs one-time setup of the permission subsystem for an application. It stores the init config,
 * loads privacy config and registers a provider that hands out the PermissionTracker singleton as
 * the guard. It then initializes the dispatcher and tracker and attaches permission history to the
 * monitor. The static initialized flag turns later calls into no-ops, but it is set only after
 * every step returns, so an exception partway through leaves it false and the next call repeats
 * all steps.
 */
package com.meituan.android.privacy.impl.permission;

import android.app.Application;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.histories.PermissionHistory;
import com.meituan.android.privacy.impl.config.ConfigLoader;
import com.meituan.android.privacy.impl.config.PrivacyConfigManager;
import com.meituan.android.privacy.interfaces.GuardProviderRegistry;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionGuardProvider;
import com.meituan.android.privacy.interfaces.PrivacyInitConfig;
import com.meituan.android.privacy.interfaces.config.PermissionConfig;
import com.meituan.android.privacy.interfaces.monitor.MonitorHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrivacyPermissionInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true only at the end of a complete init run; until then, each call to init performs
     * the full setup again.
     */
    private static boolean initialized;

    public static void init(Application application, PrivacyInitConfig privacyInitConfig) {
        Object[] objArr = {application, privacyInitConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a Robust patch is registered for this method, the patched body runs instead and
        // none of the setup below happens.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ce8b215a5c8ff55269a53cb04d8e2563", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ce8b215a5c8ff55269a53cb04d8e2563");
        } else if (!initialized) {
            PermissionGuard.Holder.instance.setInitConfig(privacyInitConfig);
            PrivacyConfigManager.getInstance(application).load();
            GuardProviderRegistry.register(application, new PermissionGuardProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Nullable
                public IPermissionGuard getGuard() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    // Returns the shared PermissionTracker unless a patch supplies another guard,
                    // so registry lookups all receive the same tracker instance.
                    return PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "e5a37ece7464ce1940f8699defd82f22", 4611686018427387904L) ? (IPermissionGuard) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "e5a37ece7464ce1940f8699defd82f22") : PermissionTracker.getInstance();
                }
            });
            // Makes ConfigLoader the static source that PermissionConfig reads its configuration
            // through.
            PermissionConfig.loader = ConfigLoader.getInstance();
            PermissionDispatcher.getInstance().init(application);
            PermissionTracker.getInstance().init(application);
            // Builds the history from the context returned by the guard holder for this
            // application, rather than from the application object itself.
            MonitorHolder.history = PermissionHistory.getInstance(PermissionGuard.Holder.instance.getContext(application));
            initialized = true;
        }
    }
}
