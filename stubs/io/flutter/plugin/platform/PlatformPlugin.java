package io.flutter.plugin.platform;

/** Stand-in for the Flutter embedding's platform plugin, which applies system UI settings; no engine here. */
public class PlatformPlugin {
}
