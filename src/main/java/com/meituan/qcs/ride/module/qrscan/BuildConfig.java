package com.meituan.qcs.ride.module.qrscan;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Compile-time constants: other classes inline these values, so changing them means recompiling
 * the callers.
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String LIBRARY_PACKAGE_NAME = "com.meituan.qcs.r.module.qrscan";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 12;
  public final static String VERSION_NAME = "2.8.25.7";
  public static ChangeQuickRedirect changeQuickRedirect;
}
