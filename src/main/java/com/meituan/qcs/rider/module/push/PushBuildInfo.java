package com.meituan.qcs.rider.module.push;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Build-time constants for this module. As static final constants, they are inlined into the code
 * that reads them.
 */
public final class PushBuildInfo {

    public static ChangeQuickRedirect patchRedirect;
/** Is DEBUG build. */
public static final boolean DEBUG = false;
/** Module package. */
public static final String PACKAGE_NAME = "com.meituan.qcs.r.module.push";
/** Build type. */
public static final String BUILD_TYPE = "release";
/** Build flavor. */
public static final String FLAVOR = "";
/** Module version code. */
public static final int VERSION_CODE = 29;
/** Module version name. */
public static final String VERSION_NAME = "2.8.20.0";
}
