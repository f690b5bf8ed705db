/*
 * Build-time constants for the embedded TTS engine module: a release build with DEBUG off and
 * version code 1. VERSION_NAME and SDK_VERSION match the string returned by EmbedTTS.getVersion.
 */
package com.meituan.ai.speech.embedtts.engine;

import com.meituan.robust.ChangeQuickRedirect;

public final class EngineBuildConfig {
  public static ChangeQuickRedirect patchRedirect;
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.meituan.ai.speech.embedtts.engine";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.6.1-64bit";
  public static final String SDK_VERSION = "1.1.6.1-64bit";
}
