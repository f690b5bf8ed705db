package com.meituan.android.common.aidata;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Compile-time constants for a release build with no flavor.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.android.common.aidata";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 9;
  /**
   * VERSION_NAME and SDK_VERSION hold the same string.
   */
  public static final String VERSION_NAME = "0.0.9.46";
  public static final boolean IS_LIBRARY = false;
  public static final String SDK_VERSION = "0.0.9.46";
}
