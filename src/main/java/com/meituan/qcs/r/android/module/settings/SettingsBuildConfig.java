/*
 * Holds fixed build constants for the settings module; DEBUG is false and BUILD_TYPE is release,
 * so any code guarded by DEBUG is skipped.
 */
package com.meituan.qcs.r.android.module.settings;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class SettingsBuildConfig {
  /**
   * A compile-time constant, so code that reads it gets the value copied in at compile time.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.qcs.r.android.module.settings";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "2.6.60.0";
}
