/*
 * Holds fixed build constants for the location module plus one mutable mode value that setMode
 * replaces.
 */
package com.meituan.qcs.r.location;

import com.meituan.robust.ChangeQuickRedirect;

@SuppressWarnings("unused")
public final class LocationConfig {
	public static ChangeQuickRedirect quickRedirect;

  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.meituan.qcs.r.location";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "";
  public static final int LEVEL = 10;
  public static final String VERSION_NAME = "2.7.80.0";
  /**
   * Volatile so that a value written by setMode on one thread is seen by readers on other threads;
   * setMode checks no range.
   */
  public static volatile int mode;

  public static void setMode(int mode) {
    LocationConfig.mode = mode;
  }
}
