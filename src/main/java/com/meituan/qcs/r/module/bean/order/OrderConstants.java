/*
 * Holds build-time constants for this order bean module: debug flag, package name, build type,
 * flavor and version; as static final values they are inlined where used.
 */
package com.meituan.qcs.r.module.bean.order;

import com.meituan.robust.ChangeQuickRedirect;

public final class OrderConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final boolean debugMode = false;
    public static final String packageName = "com.meituan.qcs.r.module.bean.order";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 13;
    public static final String versionName = "2.6.80.0";
}
