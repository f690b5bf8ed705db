/*
 * Constants fixed at compile time: a release build type with DEBUG false, version code -1, and an
 * empty version name and flavor.
 */
package com.meituan.android.loader;

import com.meituan.robust.ChangeQuickRedirect;

public final class LoaderBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static boolean DEBUG = false;
    public final static String PACKAGE_NAME = "com.meituan.android.loader";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = -1;
    public final static String VERSION_NAME = "";
}
