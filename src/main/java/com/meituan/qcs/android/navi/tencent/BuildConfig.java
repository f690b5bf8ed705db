package com.meituan.qcs.android.navi.tencent;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Compile-time constants are inlined into callers, so changing them requires recompiling
 * dependents.
 */
public final class BuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.qcs.android.navi.tencent";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.0";
}
