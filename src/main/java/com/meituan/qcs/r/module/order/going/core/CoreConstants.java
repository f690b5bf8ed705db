/*
 * Fixed build settings for this module: debugging off, a release build type, an empty flavor, and
 * version code and name.
 */
package com.meituan.qcs.r.module.order.going.core;

@SuppressWarnings("all")
final public class CoreConstants {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.meituan.qcs.r.module.order.going.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "2.7.40.0";
}
