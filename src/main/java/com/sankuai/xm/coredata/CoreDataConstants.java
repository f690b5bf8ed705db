/*
 * Holds fixed build values and sentinels for the coredata package: a debug flag, the package name,
 * the build type, two empty strings and -1 as the invalid id.
 */
package com.sankuai.xm.coredata;

import com.meituan.robust.ChangeQuickRedirect;

public final class CoreDataConstants
{
    public static ChangeQuickRedirect patchRedirect;
    public static final boolean debugEnabled = false;
    public static final String packageName = "com.sankuai.xm.coredata";
    public static final String buildType = "release";
    public static final String emptyString        = "";
    public static final int    invalidId          = -1;
    public static final String defaultString      = "";
}
