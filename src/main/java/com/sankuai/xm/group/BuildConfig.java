package com.sankuai.xm.group;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static ChangeQuickRedirect redirector;

    /**
     * These are compile-time constants, so callers inline the values and must be recompiled when
     * one changes.
     */
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.sankuai.xm.group";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
