/*
 * Holds constant build facts for this module: its package name, a release build type with
 * debugging off, an empty flavor, and its version code and name; it has no instance state.
 */
package com.meituan.qcs.r.module.cpu;

import com.meituan.robust.ChangeQuickRedirect;

public final class CpuModuleConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String packageName = "com.meituan.qcs.r.module.cpu";
    public static final boolean isDebug = false;
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 12;
    public static final String versionName = "2.7.90.1";

    public CpuModuleConfig() {
    }
}
