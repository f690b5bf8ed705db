package com.meituan.qcs.driver.module.wifi;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Build constants fixed at compile time. APPLICATION_ID differs from this class's package name.
 */
public final class BuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String APPLICATION_ID = "com.meituan.qcs.r.module.wifi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "2.7.80.2";
  public static final boolean DEBUG = false;
}
