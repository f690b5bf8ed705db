package com.meituan.qcs.rider.android.mmp;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Build-time constants. MmpEnvImpl reports its own version name and code and does not read these.
 */
public final class BuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meituan.qcs.r.android.mmp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "2.7.40.1";
}
