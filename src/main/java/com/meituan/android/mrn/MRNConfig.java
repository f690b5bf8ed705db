/*
 * Holds fixed build metadata for the module as compile-time constants. javac inlines these into
 * callers, so changing one requires recompiling the code that reads it.
 */
package com.meituan.android.mrn;

import com.meituan.robust.ChangeQuickRedirect;

public final class MRNConfig {
    public static ChangeQuickRedirect patchRedirect;

    public static final boolean debug = false;
    public static final String packageName = "com.meituan.android.mrn";
    public static final String channel = "release";
    public static final String flavor = "common";
    public static final int versionCode = 1;
    public static final String versionName = "1.0";
    public static final String sdkVersion = "2.1103.208";

}
