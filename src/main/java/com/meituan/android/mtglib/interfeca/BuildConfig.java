package com.meituan.android.mtglib.interfeca;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * These are compile-time constants inlined into callers, so a change needs dependents recompiled.
 */
public final class BuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.android.mtglib.interfeca";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "1.0.4";
}
