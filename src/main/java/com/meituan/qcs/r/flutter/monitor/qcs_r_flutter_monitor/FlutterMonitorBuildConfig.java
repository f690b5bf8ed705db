/*
 * Build constants for the monitor plugin module: a release build with DEBUG off, and its
 * application id.
 */
package com.meituan.qcs.r.flutter.monitor.qcs_r_flutter_monitor;

import com.meituan.robust.ChangeQuickRedirect;

public final class FlutterMonitorBuildConfig {

    public static ChangeQuickRedirect patchRedirect;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meituan.qcs.r.flutter.monitor.qcs_r_flutter_monitor";
    public static final String BUILD_TYPE = "release";

}
