package com.sankuai.xm.ui;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * These are compile-time constants, so callers inline them and must be recompiled when a value
     * changes.
     */
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "com.sankuai.xm.ui";

    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int INVALID_VALUE = -1;
    public static final String VERSION_NAME = "";
}
