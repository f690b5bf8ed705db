package com.meituan.module_day_night;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Build-time constants for this module. Compile-time constants are inlined into the classes that
 * reference them.
 */
public final class BuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String applicationId = "com.meituan.module_day_night";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 3;
    public static final String versionName = "2.5.50.0";
    public static final boolean debugEnabled = false;
}
