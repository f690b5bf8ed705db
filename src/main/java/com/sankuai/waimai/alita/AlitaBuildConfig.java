/*
 * Holds fixed build constants for this library: a release build with debugging off, plus its id,
 * empty flavor and version strings.
 */
package com.sankuai.waimai.alita;

import com.meituan.robust.ChangeQuickRedirect;

public final class AlitaBuildConfig {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * These are compile-time constants, so other classes get their values inlined when compiled
     * and must be rebuilt to see a change.
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.sankuai.waimai.alita";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String SDK_VERSION = "1.0.0";
    @Deprecated
    public static final String APPLICATION_ID_LEGACY = "com.sankuai.waimai.alita";
}
