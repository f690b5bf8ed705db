package com.meituan.mapsdk.flutter;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Compile-time false, so callers' if (DEBUG) blocks are compiled away.
     */
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.mapsdk.flutter";
    public static final String BUILD_TYPE = "release";
}
