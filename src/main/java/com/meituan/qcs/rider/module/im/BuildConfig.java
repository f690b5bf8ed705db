package com.meituan.qcs.rider.module.im;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
  public static ChangeQuickRedirect patchRedirect;
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.meituan.qcs.r.module.im";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.8.30.1";
}
