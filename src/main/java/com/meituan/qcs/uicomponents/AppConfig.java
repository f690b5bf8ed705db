/*
 * Holds fixed build settings as compile-time constants: a non-debug release build of the driver
 * app type, with version code 1 and name "1.0".
 */
package com.meituan.qcs.uicomponents;

import com.meituan.robust.ChangeQuickRedirect;

public final class AppConfig {

    public static ChangeQuickRedirect quickRedirect;

    public static final boolean debug = false;
    public static final String applicationId = "com.meituan.qcs.uicomponents";
    public static final String buildType = "release";
    public static final String appType = "driver";
    public static final int versionCode = 1;
    public static final String versionName = "1.0";
}
