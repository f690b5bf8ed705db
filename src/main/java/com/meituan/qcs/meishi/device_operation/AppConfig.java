/*
 * Build constants for a release build: debug off, empty flavor, version code 1003 and name 1.0.8.
 * Being compile-time constants, they are copied into the classes that use them, so a change here
 * needs those classes recompiled.
 */
package com.meituan.qcs.meishi.device_operation;

import com.meituan.robust.ChangeQuickRedirect;

public final class AppConfig {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 是否是debug版本。
     */
    public static final boolean DEBUG = false;

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.meituan.qcs.meishi.device_operation";

    /**
     * build type。
     */
    public static final String BUILD_TYPE = "release";

    /**
     * flavor。
     */
    public static final String FLAVOR = "";

    /**
     * 版本号
     */
    public static final int VERSION_CODE = 1003;

    /**
     * version_name
     */
    public static final String VERSION_NAME = "1.0.8";
}
