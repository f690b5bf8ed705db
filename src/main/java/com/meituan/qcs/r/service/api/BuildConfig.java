package com.meituan.qcs.r.service.api;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Release build constants. Static final primitives and Strings are inlined into callers, so
 * changing one requires recompiling those callers.
 */
public final class BuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meituan.qcs.r.service.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "2.6.80.0";
}
