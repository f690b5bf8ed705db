package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.platform.PlatformViewRegistry;

/** Stand-in for Flutter's v1 plugin registry: a registrar hands a plugin its messenger and context. */
public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();

        Context context();

        Activity activity();

        PlatformViewRegistry platformViewRegistry();
    }
}
