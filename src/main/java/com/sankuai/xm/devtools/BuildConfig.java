package com.sankuai.xm.devtools;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Fixed build constants for this library: release build, DEBUG off, no flavor and no version set.
 */
public final class BuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.sankuai.xm.devtools";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
