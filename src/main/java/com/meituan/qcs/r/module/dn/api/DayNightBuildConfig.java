/*
 * Build constants for the day/night API module: a release build with DEBUG off, no flavor, version
 * code 2 and its version name, plus a static patch-hook field.
 */
package com.meituan.qcs.r.module.dn.api;

import com.meituan.robust.ChangeQuickRedirect;

public final class DayNightBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.qcs.r.module.dn.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "2.3.30.0";
}
