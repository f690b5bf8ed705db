package com.meituan.qcs.r.android.mmp.api;

/**
 * mmp build config
 * <p>
 * Do not modify!
 *
 */
public final class BuildConfig {
    /**
     * 调试模式
     */
    public static final boolean DEBUG = false;
    /**
     * packageName
     */
    public static final String PACKAGE_NAME = "com.meituan.qcs.r.android.mmp.api";
    /**
     * These are compile-time constants, so callers inline them; changing a value means recompiling
     * the code that uses it.
     */
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "2.7.40.1";

}
