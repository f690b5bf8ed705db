package io.flutter.embedding.android;

/** Stand-in for Flutter's launch settings of its host activities: the background mode. */
public class FlutterActivityLaunchConfigs {
    public enum BackgroundMode {
        opaque,
        transparent
    }
}
