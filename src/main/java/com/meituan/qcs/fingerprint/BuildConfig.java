package com.meituan.qcs.fingerprint;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Compile-time constants are copied into the classes that use them, so a change takes effect
     * only after those classes are rebuilt.
     */
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.qcs.fingerprint";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 110;
    public static final String VERSION_NAME = "1.1.0";
}
