package io.flutter.plugin.platform;

import android.view.View;

/** Stand-in for Flutter's platform view: an Android view that a Flutter screen embeds. */
public interface PlatformView {
    View getView();

    void dispose();

    default void onInputConnectionLocked() {
    }

    default void onInputConnectionUnlocked() {
    }

    default void onFlutterViewAttached(View flutterView) {
    }

    default void onFlutterViewDetached() {
    }
}
