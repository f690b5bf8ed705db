package com.meituan.qcs.r.driverrest;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Build constants for this module; this build is release, with DEBUG false.
 */
public final class BuildConfig {

    public static ChangeQuickRedirect patchRedirect;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meituan.qcs.r.driverrest";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 13;
    public static final String VERSION_NAME = "2.5.20.2";
}
