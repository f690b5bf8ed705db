/*
 * Compile-time build flags and identifiers for this navigation module: debug off, release build
 * type, version code 2 named 2.0, and its package name.
 */
package com.meituan.qcs.android.navi;

import com.meituan.robust.ChangeQuickRedirect;

public final class NaviConstants {
    public static ChangeQuickRedirect patchRedirect;
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.meituan.qcs.android.navi";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "2.0";
}
