package com.sankuai.xm.imui;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Fields are compile-time constants inlined into callers, who must recompile to see a change.
 */
public final class BuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.sankuai.xm.imui";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
