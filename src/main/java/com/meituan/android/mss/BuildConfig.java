package com.meituan.android.mss;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 本模块自带的构建参数
 */
public final class BuildConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed build constants for this module; DEBUG stays false in every build.
     */
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.meituan.android.mss";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = -1;

    public static final String VERSION_NAME = "";
}
