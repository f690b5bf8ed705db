/*
 * Holds fixed build constants for this network-state library: its package name, a release build
 * with debugging off, no flavor, and its version code and name.
 */
package com.meituan.qcs.r.android.module.net.state;

public final class BuildInfo {
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.qcs.r.android.module.net.state";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "2.7.30.1";
}
