package com.meituan.plugins.mt_flutter_sniffer;

/** Automatically generated file. DO NOT MODIFY */
public final class SnifferBuildConfig {
  /**
   * Fixed to false, matching the release build type below.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.plugins.mt_flutter_sniffer";
  public static final String BUILD_TYPE = "release";
}
