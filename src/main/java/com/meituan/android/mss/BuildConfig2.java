package com.meituan.android.mss;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 本模块自带的构建参数，不使用编译时生成的 BuildConfig
 */
public final class BuildConfig2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed build constants for this module, independent of the generated BuildConfig; DEBUG stays
     * false in every build.
     */
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.meituan.android.mss";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = -1;

    public static final String VERSION_NAME = "";
}
