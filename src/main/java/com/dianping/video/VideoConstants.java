/*
 * Compile-time build constants: release build type, package name, debug turned off, and NO_VALUE
 * set to -1.
 */
package com.dianping.video;

import com.meituan.robust.ChangeQuickRedirect;

public final class VideoConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final static String COMMIT_ID = "";
    /**
     * 编译类型
     */
    public final static String BUILD_TYPE = "release";

    public final static String PACKAGE_NAME = "com.dianping.video";

    public static final boolean DEBUG = false;
    public static final int NO_VALUE = -1;
    public static final String EXTRA_INFO = "";
}
