package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Stand-in for the Flutter embedding's platform channel: the handler that answers the Dart side's
 * platform requests, and the system chrome style.
 */
public class PlatformChannel {

    /** Answers the platform requests of the Dart side (system UI, clipboard, haptics...). */
    public interface PlatformMessageHandler {
        void setSystemUiOverlayStyle(SystemChromeStyle systemUiOverlayStyle);

        void popSystemNavigator();
    }

    private final BinaryMessenger messenger;
    private PlatformMessageHandler platformMessageHandler;

    public PlatformChannel(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    public void setPlatformMessageHandler(PlatformMessageHandler platformMessageHandler) {
        this.platformMessageHandler = platformMessageHandler;
    }

    public PlatformMessageHandler getPlatformMessageHandler() {
        return platformMessageHandler;
    }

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
