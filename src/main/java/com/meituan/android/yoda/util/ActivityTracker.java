package com.meituan.android.yoda.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Keeps the verification screen that the user last acted on (weakly, so it can go away). */
public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void track(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public Activity current() {
        return current.get();
    }
}
