/*
 * Compile-time build constants for this module, fixing a non-debug release build type, its package
 * name and a version code and name, plus a static patch-redirect hook.
 */
package com.meituan.qcs.r.module.detection;

import com.meituan.robust.ChangeQuickRedirect;

public final class DetectionBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static boolean DEBUG = false;
    public final static String PACKAGE_NAME = "com.meituan.qcs.r.module.detection";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 6;
    public final static String VERSION_NAME = "2.5.20.0";
}
