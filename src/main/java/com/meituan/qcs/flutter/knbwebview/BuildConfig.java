package com.meituan.qcs.flutter.knbwebview;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Compile-time constants are inlined into callers, which must be rebuilt after any change.
     */
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.qcs.flutter.knbwebview";
    public static final String BUILD_TYPE = "release";
}
