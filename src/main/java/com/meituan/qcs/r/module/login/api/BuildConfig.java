package com.meituan.qcs.r.module.login.api;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
    public static ChangeQuickRedirect patchRedirect;
    public static final String packageName = "com.meituan.qcs.r.module.login.api";
    public static final int versionCode = 4;
    public static final String versionName = "2.7.10.0";
    public static final boolean debug = false;
    public static final String buildType = "release";
    public static final String flavor = "";
}
