package com.meituan.qcs.rider.module.widgets;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Fixed build constants. BUILD_TYPE "release" matches DEBUG false.
 */
public final class BuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.qcs.r.module.widgets";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "2.6.50.1";
}
