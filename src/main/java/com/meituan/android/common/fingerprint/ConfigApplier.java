/*
 * Holds fixed build constants for the library: a release build with debugging off, an empty flavor
 * and extra, and a version code of -1.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Configuration class for the library.
 */
public final class ConfigApplier {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.meituan.android.common.fingerprint";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String EXTRA = "";
}
