package com.meituan.qcs.android.navi.meituan;

/**
 * Compile-time constants for a release build; DEBUG is always false here.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.qcs.android.navi.meituan";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
