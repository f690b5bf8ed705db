package com.meituan.qcs.r.moudle.virtualtelprotect.api;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Build constants for this library. DEBUG is false, so branches guarded by it never run.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.qcs.r.moudle.virtualtelprotect.api";
    public static final int VERSION_CODE = 0;
    public static final String VERSION_NAME = "2.2.70.0";
}
