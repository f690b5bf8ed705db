package com.sankuai.xm.base.lifecycle;

import android.content.Context;

/**
 * Stand-in for the IM SDK's lifecycle tracker: the application's context, set when the SDK
 * starts.
 */
public class LifecycleManager {
    private static final LifecycleManager INSTANCE = new LifecycleManager();

    private volatile Context context;

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
