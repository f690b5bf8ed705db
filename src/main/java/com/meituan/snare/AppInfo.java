package com.meituan.snare;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's version as the crash monitor reports it, read from the package of the context that the
 * monitor was initialised with.
 */
final class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    private volatile String versionName;

    private AppInfo() {
    }

    static AppInfo getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            versionName = null;
        }
    }

    String getVersionName() {
        return versionName;
    }
}
