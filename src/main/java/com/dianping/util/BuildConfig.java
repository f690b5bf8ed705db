package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are compile-time constants that javac inlines into callers, so changing one means
     * recompiling those callers.
     */
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.dianping.util";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
