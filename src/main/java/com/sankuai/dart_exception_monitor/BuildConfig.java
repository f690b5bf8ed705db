package com.sankuai.dart_exception_monitor;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
    /**
     * Release constants. DEBUG stays false to match BUILD_TYPE "release".
     */
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.sankuai.dart_exception_monitor";
    public static ChangeQuickRedirect changeQuickRedirect;
};
