/*
 * Holds fixed build constants for the scanner: a non-debug release build type, no flavor, the
 * application id, and version code and name. The deprecated legacy id repeats the same application
 * id.
 */
package com.meituan.android.edfu.cardscanner;

import com.meituan.robust.ChangeQuickRedirect;

public final class ScannerBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meituan.android.edfu.cardscanner";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.3.2.9";
    @Deprecated
    public static final String APPLICATION_ID_LEGACY = "com.meituan.android.edfu.cardscanner";
}
