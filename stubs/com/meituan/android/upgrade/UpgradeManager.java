package com.meituan.android.upgrade;

import android.content.Context;

/**
 * Stand-in for the maker's app-upgrade SDK (its shrunk member names kept). No upgrade server is
 * here: a(context, env) keeps the app's upgrade parameters ({@link b}) for whoever checks; f()
 * says whether the SDK runs in its debug mode (never here).
 */
public final class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();
    private Context context;
    private b env;

    private UpgradeManager() {
    }

    public static UpgradeManager a() {
        return INSTANCE;
    }

    public void a(Context context, b env) {
        this.context = context == null ? null : context.getApplicationContext();
        this.env = env;
    }

    public boolean f() {
        return false;
    }

    public b getEnv() {
        return env;
    }
}
