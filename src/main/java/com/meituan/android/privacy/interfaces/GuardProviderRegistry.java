package com.meituan.android.privacy.interfaces;

import android.content.Context;

import com.meituan.android.privacy.interfaces.def.permission.DefaultPermissionGuard;

/**
 * Holds the permission guard provider that the privacy implementation registers; until one is
 * registered (or when it gives none) the default guard answers.
 */
public class GuardProviderRegistry {
    private static volatile PermissionGuardProvider provider;

    public static void register(Context context, PermissionGuardProvider guardProvider) {
        PermissionGuard.Holder.instance.getContext(context);
        provider = guardProvider;
    }

    public static IPermissionGuard getGuard() {
        PermissionGuardProvider current = provider;
        IPermissionGuard guard = current == null ? null : current.getGuard();
        return guard != null ? guard : DefaultPermissionGuard.getInstance();
    }
}
