/*
 * Build constants for this package, fixed to a release build with DEBUG off, plus a static
 * patchRedirect field that nothing here assigns.
 */
package com.sankuai.mtflutter.flutter_cat;

import com.meituan.robust.ChangeQuickRedirect;

public final class FlutterCatBuildConfig {
    public static ChangeQuickRedirect patchRedirect;
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.sankuai.mtflutter.flutter_cat";
    public static final String BUILD_TYPE = "release";
}
