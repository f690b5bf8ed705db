/*
 * Compile-time constants describing this module's build, such as package names, a release build
 * type with debug off, and version fields; callers get them inlined when compiled.
 */
package com.meituan.passport.basemodule;

import com.meituan.robust.ChangeQuickRedirect;

public final class ModuleBuildConfig {
    public static ChangeQuickRedirect redirect;
    public static final String basePackageName = "com.meituan.passport";
    public static final String packageName = "com.meituan.passport.basemodule";
    public static final boolean debug = false;
    public static final String sdkVersion = "1.0";
    public static final int versionCode = 1;
    public static final String versionName = "5.48.9";
    public static final String buildType = "release";
    public static final String flavor = "";
}
