package com.sankuai.xm.im;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Build constants. DEBUG is a compile-time false, so branches guarded by it compile away.
 */
public final class BuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.sankuai.xm.im";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
