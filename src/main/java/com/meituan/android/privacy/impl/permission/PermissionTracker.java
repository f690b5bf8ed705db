package com.meituan.android.privacy.impl.permission;

import android.app.Application;

import com.meituan.android.privacy.interfaces.def.permission.DefaultPermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.PermissionActivityTracker;

/**
 * The permission guard that the initializer registers: the default guard, with the process's
 * activities tracked from the start (so a request finds the activity on top).
 */
public class PermissionTracker extends DefaultPermissionGuard {
    private static volatile PermissionTracker instance;

    public static PermissionTracker getInstance() {
        if (instance == null) {
            synchronized (PermissionTracker.class) {
                if (instance == null) {
                    instance = new PermissionTracker();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        PermissionActivityTracker.getInstance().register(application);
    }
}
