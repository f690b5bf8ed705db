package com.meituan.android.privacy.impl.permission;

import android.app.Application;

import com.meituan.android.privacy.interfaces.PermissionGuard;

/** Binds the shared {@link PermissionGuard} (its grant listeners and states) to the application. */
public class PermissionDispatcher {
    private static final PermissionDispatcher INSTANCE = new PermissionDispatcher();

    public static PermissionDispatcher getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        PermissionGuard.Holder.instance.getContext(application);
    }
}
