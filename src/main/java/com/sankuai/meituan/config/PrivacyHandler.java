/*
 * Login plugin that ties passport login to the platform's privacy mode. Construction registers a
 * listener that resets login in PluginManager whenever privacy mode turns off. isLoginSupported
 * reports whether privacy mode is on. startLogin shows a privacy dialog from the first
 * service-loaded PrivacyProvider and forwards its success or failure to the caller's callback.
 * Each step is logged through PassportConfigLogger.
 */
package com.sankuai.meituan.config;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyModeListener;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.plugins.LoginPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.library.PrivacyProvider;
import com.sankuai.meituan.library.PrivacyProviderCallback;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class PrivacyHandler implements LoginPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor has no patch hook, and every new instance registers one more privacy mode
     * listener.
     */
    public PrivacyHandler() {
        registerPrivacyListener();
    }

    @Override
    public boolean isLoginSupported(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8a11b5c68bf2829f8d74cd3026238358", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "8a11b5c68bf2829f8d74cd3026238358")).booleanValue();
        }
        // The plugin reports itself supported only while privacy mode is active for the given
        // context.
        boolean isPrivacyMode = Privacy.createPermissionGuard().isPrivacyMode(context);
        PassportConfigLogger.getInstance().log("isPrivacyMode", ", Privacy mode is ", String.valueOf(isPrivacyMode));
        return isPrivacyMode;
    }

    @Override
    public void startLogin(Activity activity, LoginPlugin.LoginCallback callback) {
        Object[] objArr = {activity, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4d8194db9e0668b757456d0b8997efc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "4d8194db9e0668b757456d0b8997efc0");
            return;
        }
        // Logged before the provider lookup, so the line appears even when no dialog can be shown.
        PassportConfigLogger.getInstance().log("showPrivacyDialog", "", "");
        // Providers are looked up by the key "ptPrivacyProvider", and only the first one is used.
        List<PrivacyProvider> services = ServiceLoader.getServices(PrivacyProvider.class, "ptPrivacyProvider");
        // With no provider, the method returns without calling the callback, so the caller hears
        // neither success nor failure.
        if (CollectionUtils.isEmpty(services) || services.size() <= 0) {
            return;
        }
        PrivacyProvider privacyProvider = services.get(0);
        // A null first provider also ends silently, without calling the callback.
        if (privacyProvider != null) {
            // The anonymous callback captures the caller's callback; both forwarding methods
            // null-check it before calling it.
            privacyProvider.showPrivacyDialog(activity, new PrivacyProviderCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "331c951669d6dfbbcceeabb2b82e0b78", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "331c951669d6dfbbcceeabb2b82e0b78");
                    } else if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "7518bbeae67469cfd6a2162a1e5a2b3d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "7518bbeae67469cfd6a2162a1e5a2b3d");
                    } else if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        }
    }

    private void registerPrivacyListener() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "43f2a40977d9a738229e334621b449bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "43f2a40977d9a738229e334621b449bc");
        } else {
            // Registered against the application context from ContextHolder, not a context
            // supplied by a caller.
            Privacy.createPermissionGuard().registerPrivacyModeListener(ContextHolder.getContext(), new PrivacyModeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onPrivacyModeChanged(boolean privacyMode) {
                    Object[] objArr = {new Byte(privacyMode ? (byte) 1 : (byte) 0)};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "815a985d97d3a08f3d42856f83fa96e5", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "815a985d97d3a08f3d42856f83fa96e5")).booleanValue();
                    }
                    // Leaving privacy mode resets login state; entering it is only logged.
                    if (!privacyMode) {
                        PluginManager.getInstance().resetLogin();
                    }
                    PassportConfigLogger.getInstance().log("registerPrivacyModeListener", ", Privacy mode switch to ", String.valueOf(privacyMode));
                    // Returns true in both directions of the switch.
                    return true;
                }
            });
        }
    }
}
