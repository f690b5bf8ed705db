package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

import com.meituan.qcs.r.flutter.monitor.qcs_r_flutter_monitor.FlutterMonitorPlugin;
import com.sankuai.mtflutter.mt_flutter_route_plugin.FlutterRoutePlugin;

/**
 * Stand-in for the registrant that the Flutter tool generates from the Dart packages: it adds the
 * plugins that the app ships (route, monitor) to an engine that registers its plugins itself.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new FlutterRoutePlugin());
        flutterEngine.getPlugins().add(new FlutterMonitorPlugin());
    }
}
