package com.meituan.android.upgrade;

import android.content.Context;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * Stand-in for the maker's app-upgrade SDK (its shrunk member names kept). No upgrade server is
 * here: a(context, env) keeps the app's upgrade parameters ({@link b}) for whoever checks; f()
 * says whether the SDK runs in its debug mode (never here); b(auto) keeps the auto-upgrade switch;
 * a version check a(silence, download, callback) answers with an error, there being no server;
 * e() is the last version found (none) and a(info, manual) installs nothing.
 */
public final class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();
    private Context context;
    private b env;
    private boolean autoUpgrade;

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

    public void b(boolean autoUpgrade) {
        this.autoUpgrade = autoUpgrade;
    }

    public void a(boolean silence, boolean download, a callback) {
        if (callback != null) {
            callback.a(new UpgradeException("no upgrade server"));
        }
    }

    public VersionInfo e() {
        return null;
    }

    public boolean a(VersionInfo versionInfo, boolean manual) {
        return false;
    }

    public b getEnv() {
        return env;
    }
}
