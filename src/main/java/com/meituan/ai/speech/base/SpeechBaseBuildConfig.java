/*
 * Build-time constants for the speech base library. It is a release build with DEBUG off and
 * version code 5, and both VERSION_NAME and SDK_VERSION hold "1.3.14".
 */
package com.meituan.ai.speech.base;

import com.meituan.robust.ChangeQuickRedirect;

public final class SpeechBaseBuildConfig {
  public static ChangeQuickRedirect patchRedirect;
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.meituan.ai.speech.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.3.14";
  public static final boolean ENABLED = true;
  public static final String SDK_VERSION = "1.3.14";
}
