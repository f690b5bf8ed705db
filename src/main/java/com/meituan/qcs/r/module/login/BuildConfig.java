package com.meituan.qcs.r.module.login;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Build constants for the login module: release build, debug off, empty flavor. versionCode 27
 * goes with versionName 2.8.20.0.
 */
public final class BuildConfig {
    public static ChangeQuickRedirect patchRedirect;
    public static final String packageName = "com.meituan.qcs.r.module.login";
    public static final int versionCode = 27;
    public static final String versionName = "2.8.20.0";
    public static final boolean debug = false;
    public static final String buildType = "release";
    public static final String flavor = "";
}
