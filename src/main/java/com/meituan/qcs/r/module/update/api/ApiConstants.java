/*
 * Build facts of the update API module as compile-time constants. Java copies them into the
 * classes that use them, so changing a value takes effect only after those classes are recompiled.
 */
package com.meituan.qcs.r.module.update.api;

import com.meituan.robust.ChangeQuickRedirect;

public final class ApiConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 是否 debug 模式 */
    public static final boolean debug = false;
    /** 包名 */
    public static final String packageName = "com.meituan.qcs.r.module.update.api";
    /** 构建类型 */
    public static final String buildType = "release";
    /** 构建渠道 */
    public static final String flavor = "";
    /** 协议版本 */
    public static final int protocolVersion = 2;
    /** 版本名 */
    public static final String versionName = "2.6.60.0";
}
