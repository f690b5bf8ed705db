/*
 * Holds fixed build constants for the SDK: a release, non-debug build for the common channel, with
 * SDK_VERSION set from VERSION_NAME so the two always read the same string.
 */
package com.lansalix.vadsdk;

public final class VadSdkInfo {
  public static final String BUILD_TYPE = "release";

  public static final String CHANNEL = "common";

  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.lansalix.vadsdk";

  public static final int VERSION_CODE = 5;

  public static final String VERSION_NAME = "1.3.0.5";
  public final static String SDK_VERSION = VERSION_NAME;
}
