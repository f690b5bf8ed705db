package com.meituan.qcs.r.module.network;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * debug和release环境编译使用
 */
public final class BuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed release build values; DEBUG is false, so any branch keyed on it never runs.
     */
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.qcs.r.module.network";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "2.6.10.0-snapshot";
}
