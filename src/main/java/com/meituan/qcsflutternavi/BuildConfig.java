package com.meituan.qcsflutternavi;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static ChangeQuickRedirect quickRedirect;
  /**
   * Generated constants for a release build; DEBUG is always false here.
   */
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.meituan.qcsflutternavi";
  public static final String BUILD_TYPE = "release";
}
