package io.flutter.embedding.engine.systemchannels;

/** Stand-in for the Flutter embedding's platform channel: only its system chrome style. */
public class PlatformChannel {

    /** The status and navigation bar colours and brightness that Dart asks for. */
    public static class SystemChromeStyle {
        public final Integer statusBarColor;
        public final Integer systemNavigationBarColor;

        public SystemChromeStyle(Integer statusBarColor, Integer systemNavigationBarColor) {
            this.statusBarColor = statusBarColor;
            this.systemNavigationBarColor = systemNavigationBarColor;
        }
    }
}
