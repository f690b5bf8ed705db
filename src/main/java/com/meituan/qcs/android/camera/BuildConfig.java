package com.meituan.qcs.android.camera;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * These are compile-time constants, so code reading them keeps the old values until it is
 * recompiled.
 */
public final class BuildConfig {
    public static ChangeQuickRedirect quickRedirect;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.qcs.android.camera";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "2.7.70.0";
}
