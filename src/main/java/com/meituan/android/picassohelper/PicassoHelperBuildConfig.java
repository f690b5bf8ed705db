/*
 * Fixed build constants for this library module, inlined at compile time by callers: a non-debug
 * release build, its package name, version code and name, and the library version.
 */
package com.meituan.android.picassohelper;

import com.meituan.robust.ChangeQuickRedirect;

public final class PicassoHelperBuildConfig {
  public static ChangeQuickRedirect patchRedirect;
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.meituan.android.picassohelper";
  @Deprecated
  public static final String APPLICATION_ID = "com.meituan.android.picassohelper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String LIBRARY_VERSION = "0.1.2";
}
