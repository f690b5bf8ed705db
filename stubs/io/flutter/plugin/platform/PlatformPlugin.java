/*
 * Answers the platform channel with window bar colours and finishing on pop; destroy clears the
 * handler only if still its own, where Flutter always clears it.
 */
package io.flutter.plugin.platform;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

/**
 * Stand-in for the Flutter embedding's platform plugin: it answers the platform channel for its
 * activity (bar colours go to the window; "pop" finishes the activity). No engine here.
 */
public class PlatformPlugin {

    private final Activity activity;
    private final PlatformChannel platformChannel;
    private final PlatformChannel.PlatformMessageHandler mPlatformMessageHandler =
            new PlatformChannel.PlatformMessageHandler() {
                @Override
                public void setSystemUiOverlayStyle(PlatformChannel.SystemChromeStyle style) {
                    if (style.statusBarColor != null) {
                        activity.getWindow().setStatusBarColor(style.statusBarColor);
                    }
                    if (style.systemNavigationBarColor != null) {
                        activity.getWindow().setNavigationBarColor(style.systemNavigationBarColor);
                    }
                }

                @Override
                public void popSystemNavigator() {
                    activity.finish();
                }
            };

    public PlatformPlugin(Activity activity, PlatformChannel platformChannel) {
        this.activity = activity;
        this.platformChannel = platformChannel;
        if (platformChannel != null) {
            platformChannel.setPlatformMessageHandler(mPlatformMessageHandler);
        }
    }

    public void destroy() {
        if (platformChannel != null && platformChannel.getPlatformMessageHandler() == mPlatformMessageHandler) {
            platformChannel.setPlatformMessageHandler(null);
        }
    }
}
