/*
 * Build-time constants for the cancel-order API library: release build type, debug off, an empty
 * flavor, the package name and the version.
 */
package com.meituan.qcs.r.module.cancelorder.api;

import com.meituan.robust.ChangeQuickRedirect;

public final class ApiBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String BUILD_TYPE = "release";
    /**
     * Because this is a constant false, code guarded by it can be removed at compile time.
     */
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.qcs.r.module.cancelorder.api";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "2.3.90.0";
}
