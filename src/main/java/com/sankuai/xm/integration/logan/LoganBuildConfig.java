/*
 * Holds fixed build constants for the logan integration module: a release build with debug off,
 * its package name, empty channel and commit strings, and a version code of -1.
 */
package com.sankuai.xm.integration.logan;

import com.meituan.robust.ChangeQuickRedirect;

public final class LoganBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.sankuai.xm.integration.logan";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "";
    public static final int VERSION_CODE = -1;
    public static final String COMMIT_ID = "";
}
