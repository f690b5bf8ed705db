package com.meituan.sankuai.navisdk.record;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.meituan.sankuai.navisdk.record";
  public static final String LIBRARY_PACKAGE_NAME = "com.meituan.sankuai.navisdk.record";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "2.12.100.1.15";
  // Fields from the variant
  public static final String BuildTime = "2022-12-02 22:46";
  public static final String GitCommit = "f70ddfd";
  public static final Integer TEST_TYPE = 0;
  public static final Boolean dynloader_uploader_enable = false;
  public static final String APP_INFO_LOC = "null";
  public static final String APP_INFO_TBT = "null";
  public static final String APP_INFO_TTS = "null";
  public static final String APP_INFO_MAPSDK = "null";
}
