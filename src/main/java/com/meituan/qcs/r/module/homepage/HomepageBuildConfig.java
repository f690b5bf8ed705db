/*
 * Holds fixed build-time constants for the homepage module: a false debug flag, application id,
 * release build type, empty flavor, version code and name, plus a static ChangeQuickRedirect hook.
 */
package com.meituan.qcs.r.module.homepage;

import com.meituan.robust.ChangeQuickRedirect;

public final class HomepageBuildConfig {
  public static ChangeQuickRedirect $CHANGE_QUICK_REDIRECT;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.qcs.r.module.homepage";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 75;
  public static final String VERSION_NAME = "2.7.20.0";

}
