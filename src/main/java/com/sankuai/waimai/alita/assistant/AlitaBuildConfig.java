/*
 * Fixed build constants for this module: a release build of flavor mt, version 1.0.0 with code 1,
 * DEBUG false, and an application ID equal to the package name.
 */
package com.sankuai.waimai.alita.assistant;

import com.meituan.robust.ChangeQuickRedirect;

public final class AlitaBuildConfig {

    public static ChangeQuickRedirect patchRedirect;

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.sankuai.waimai.alita.assistant";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "mt";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    // This field is deprecated.
    @Deprecated
    public static final String LIBRARY_PACKAGE_NAME = "com.sankuai.waimai.alita.assistant";
}
