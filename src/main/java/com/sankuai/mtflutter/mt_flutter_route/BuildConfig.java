package com.sankuai.mtflutter.mt_flutter_route;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * These are compile-time constants. Code that tests DEBUG has false inlined, so its debug-only
 * branches are dropped.
 */
public final class BuildConfig {

  public static ChangeQuickRedirect patchRedirect;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sankuai.mtflutter.mt_flutter_route";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
