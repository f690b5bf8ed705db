package com.meituan.android.mtwebkit;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Static final primitives and strings are compile-time constants that callers inline, so changing
 * a value here takes effect in other classes only after they are recompiled.
 */
public final class MtWebkitConfig {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Whether this is a debug build.
     */
    public static final boolean DEBUG = false;

    /**
     * The application identifier.
     */
    public static final String PACKAGE_NAME = "com.meituan.android.mtwebkit";

    /**
     * The build type identifier.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The build flavor.
     */
    public static final String FLAVOR = "";

    /**
     * The version code.
     */
    public static final int VERSION_CODE = 1;

    /**
     * The version name.
     */
    public static final String VERSION_NAME = "1.0";

    public static final boolean SNAPSHOT = false;

    public static final String LIBRARY_VERSION = "0.1.29";

    public static final int MIN_SUPPORT_LEVEL = 3;
}
