package com.meituan.msi;

import android.app.Activity;
import android.content.Context;

import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;

/**
 * MSI's current context: the activity in front, as the app's foreground tracker follows it, else
 * the registry's application context.
 */
public final class MsiCurrentContext {

    private MsiCurrentContext() {
    }

    public static Context get() {
        Activity activity = ForegroundTracker.getInstance().getTopActivity();
        return activity != null ? activity : MsiRegistry.getAppContext();
    }
}
