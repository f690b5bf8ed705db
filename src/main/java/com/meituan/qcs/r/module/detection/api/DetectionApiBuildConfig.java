/*
 * Compile-time build constants for the detection API module, fixing a non-debug release build
 * type, its package name and a version code and name.
 */
package com.meituan.qcs.r.module.detection.api;

import com.meituan.robust.ChangeQuickRedirect;

public final class DetectionApiBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static boolean DEBUG = false;
    public final static String PACKAGE_NAME = "com.meituan.qcs.r.module.detection.api";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 2;
    public final static String VERSION_NAME = "2.3.0.0";
}
