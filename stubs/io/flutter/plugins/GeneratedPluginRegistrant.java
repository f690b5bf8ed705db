package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

import com.sankuai.mtflutter.mt_flutter_route_plugin.FlutterRoutePlugin;

/**
 * Stand-in for the registrant that the Flutter tool generates from the Dart packages: it adds the
 * route plugin that the app ships to an engine that registers its plugins itself.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new FlutterRoutePlugin());
    }
}
