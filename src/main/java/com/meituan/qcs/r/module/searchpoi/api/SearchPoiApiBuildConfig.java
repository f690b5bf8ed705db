/*
 * Holds fixed build constants for the searchpoi api library: a release build with debugging off,
 * plus its flavor, version code and version name.
 */
package com.meituan.qcs.r.module.searchpoi.api;

import com.meituan.robust.ChangeQuickRedirect;

public final class SearchPoiApiBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.qcs.r.module.searchpoi.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "2.5.15.1";
}
