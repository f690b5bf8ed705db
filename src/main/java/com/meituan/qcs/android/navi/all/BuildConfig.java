package com.meituan.qcs.android.navi.all;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 构建配置常量。
 */
public final class BuildConfig {
    /**
     * Not read by any code in this class.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Constant false, so code guarded by if (DEBUG) is compiled out of this build.
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meituan.qcs.android.navi.all";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "2.0";
}
