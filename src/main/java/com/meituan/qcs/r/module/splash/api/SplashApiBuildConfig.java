/*
 * Build-time constants for the splash API module: its package name, a non-debug release build with
 * an empty flavor, and its version code and name.
 */
package com.meituan.qcs.r.module.splash.api;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class SplashApiBuildConfig {
  public static final String packageName = "com.meituan.qcs.r.module.splash.api";
  /**
   * Not final and starts as null, so it can be assigned at run time.
   */
  public static ChangeQuickRedirect patchRedirect = null;
  public static final boolean debug = false;
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 2;
  public static final String versionName = "2.4.45.1";
}
