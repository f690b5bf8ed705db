/*
 * Build-time constants for this library module: a release build with debugging off, an empty
 * flavor and version name, and a version code of -1.
 */
package com.sankuai.xm.integration.knb;

import com.meituan.robust.ChangeQuickRedirect;

public final class KNBBuildConfig {
  public static ChangeQuickRedirect patchRedirect;
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.sankuai.xm.integration.knb";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = -1;

  public static final String VERSION_NAME = "";
}
