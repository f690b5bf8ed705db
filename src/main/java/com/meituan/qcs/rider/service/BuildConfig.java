package com.meituan.qcs.rider.service;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Constants fixed when this library module was built; they describe this module, not the host app.
 */
public final class BuildConfig {
  public static ChangeQuickRedirect patchRedirect;
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.meituan.qcs.r.service";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int MIN_SDK_VERSION = 10;
  public static final String VERSION_NAME = "2.8.30.1";
}
