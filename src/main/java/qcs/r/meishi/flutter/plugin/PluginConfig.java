/*
 * Holds fixed build constants for the plugin package: its name, a false debug flag and the release
 * build type.
 */
package qcs.r.meishi.flutter.plugin;

/**
 * Build constants for package qcs.r.meishi.flutter.plugin
 */
@SuppressWarnings("AlibabaUndefineMagicConstant")
public final class PluginConfig {
  public static final String packageName = "qcs.r.meishi.flutter.plugin";
  public static final boolean debug = false;
  public static final String buildType = "release";
}
