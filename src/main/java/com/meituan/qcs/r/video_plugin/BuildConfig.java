package com.meituan.qcs.r.video_plugin;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Build constants for this module; DEBUG is false in this release configuration.
 */
public final class BuildConfig {
  public static ChangeQuickRedirect patchRedirect;

  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.qcs.r.video_plugin";
  public static final String BUILD_TYPE = "release";
}
