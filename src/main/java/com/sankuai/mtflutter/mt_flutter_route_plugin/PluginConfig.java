/*
 * Fixed build constants for the plugin: debug off, its package name, and a release build type.
 */
package com.sankuai.mtflutter.mt_flutter_route_plugin;

public final class PluginConfig {
  public static final boolean IS_DEBUG = false;
  public static final String PACKAGE_NAME = "com.sankuai.mtflutter.mt_flutter_route_plugin";
  public static final String BUILD_TYPE = "release";
}
