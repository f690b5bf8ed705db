/*
 * Compile-time constants describing the adapter library's build: its package name, a release build
 * type with debugging off, an app tag, and a version code and name.
 */
package com.meituan.sankuai.mapsdk.tencentadapter;

import com.meituan.robust.ChangeQuickRedirect;

public final class TencentAdapterBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.sankuai.mapsdk.tencentadapter";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String APP_TAG = "mt";
    public static final int VERSION_CODE = 3001007;
    public static final String VERSION_NAME = "4.1204.910-car";
}
