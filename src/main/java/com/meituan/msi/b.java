package com.meituan.msi;

import android.app.Activity;
import android.content.Context;

import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;

/**
 * MSI's current context: the activity in front, as the app's foreground tracker follows it, else
 * the registry's application context.
 */
public final class b {

    private b() {
    }

    public static Context f() {
        Activity activity = ForegroundTracker.getInstance().getTopActivity();
        return activity != null ? activity : MsiRegistry.getAppContext();
    }
}
