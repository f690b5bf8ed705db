package com.meituan.android.privacy.interfaces;

import android.support.annotation.Nullable;

/** Gives the permission guard that the app registered with {@link GuardProviderRegistry}. */
public interface PermissionGuardProvider {
    @Nullable
    IPermissionGuard getGuard();
}
