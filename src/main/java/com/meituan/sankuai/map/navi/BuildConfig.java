package com.meituan.sankuai.map.navi;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Build constants for this library; the static final primitives and strings are inlined into
 * callers at compile time, so changing a value needs a rebuild of the code using it.
 */
public final class BuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.sankuai.map.navi";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.meituan.sankuai.map.navi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BUILD_TIME = "2022-12-25_18:49";
  public static final String GIT_COMMIT = "4e8427e";
  public static final String SDK_VERSION = "2.12.100.4.20";
  /**
   * Always BUILD_TIME, GIT_COMMIT and SDK_VERSION joined by "-"; keep it in step when any of the
   * three changes.
   */
  public static final String FULL_VERSION = "2022-12-25_18:49-4e8427e-2.12.100.4.20";
}
