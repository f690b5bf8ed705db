package com.meituan.qcs.rider.module.base;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Compile-time constants. DEBUG is false, so code guarded by it is left out when compiled.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.meituan.qcs.r.module.base";
    public static final String BUILD_TYPE = "release";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "2.6.80.0";
}
