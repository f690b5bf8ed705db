/*
 * Fixed build values for the titans module: a release build with debugging off, plus its package,
 * module and version names.
 */
package com.sankuai.titans;

import com.meituan.robust.ChangeQuickRedirect;

public final class TitansConstants {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final boolean IS_DEBUG = false;
  public static final java.lang.String PACKAGE_NAME = "com.sankuai.titans";
  public static final java.lang.String BUILD_TYPE = "release";
  public static final java.lang.String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final java.lang.String VERSION_NAME = "20.10.8";
  public static final java.lang.String MODULE_NAME = "titans";
  /**
   * Resolves to "titans-config", the module name followed by "-config".
   */
  public static final java.lang.String CONFIG_NAME = MODULE_NAME + "-config";
  public static final java.lang.String KNB_PACKAGE = "com.meituan.android.knb";
  public static final java.lang.String SDK_VERSION_NAME = "20.10.8";
}
