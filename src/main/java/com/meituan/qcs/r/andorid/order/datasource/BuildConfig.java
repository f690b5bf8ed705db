package com.meituan.qcs.r.andorid.order.datasource;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Build constants for this module. DEBUG is false, so debug-only branches never run in this build.
 */
public final class BuildConfig {
    public static ChangeQuickRedirect quickRedirect;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.qcs.r.andorid.order.datasource";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "2.6.50.2";
}
