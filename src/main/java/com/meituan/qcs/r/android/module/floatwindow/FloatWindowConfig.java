/*
 * Holds compile-time constants for this module's build: a release build type, an empty flavor,
 * debugging off, its package name, build code 2 and version name 2.7.40.0.
 */
package com.meituan.qcs.r.android.module.floatwindow;

import com.meituan.robust.ChangeQuickRedirect;

public final class FloatWindowConfig {
    public static ChangeQuickRedirect patchRedirect;
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final boolean isDebug = false;
    public static final String packageName = "com.meituan.qcs.r.android.module.floatwindow";
    public static final int buildCode = 2;
    public static final String versionName = "2.7.40.0";
}
