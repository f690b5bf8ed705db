/*
 * Holds fixed build constants for the setting API module; DEBUG is false and BUILD_TYPE is
 * release, so any code guarded by DEBUG is skipped.
 */
package com.meituan.qcs.r.android.module.setting.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ApiBuildConfig {
  /**
   * A compile-time constant, so code that reads it gets the value copied in at compile time.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.qcs.r.android.module.setting.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.5.40.0";
}
