package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

import com.example.waimai_e_horn.FingerprintHook;
import com.meituan.mapsdk.flutter.MTFMapPlugin;
import com.meituan.plugins.mt_flutter_sniffer.SnifferPlugin;
import com.meituan.qcsflutternavi.QcsFlutterNaviPlugin;
import com.meituan.qcs.flutter.knbwebview.KNBEmbedWebViewPlugin;
import com.meituan.qcs.r.video_plugin.VideoPlugin;
import com.meituan.qcs.r.flutter.monitor.qcs_r_flutter_monitor.FlutterMonitorPlugin;
import com.meituan.qcs.r.plugins.FlutterPluginBridge;
import com.sankuai.dart_exception_monitor.DartExceptionMonitorPlugin;
import com.sankuai.mtflutter.flap_plugin.FlapPlugin;
import com.sankuai.mtflutter.flutter_cat.CatPlugin;
import com.sankuai.mtflutter.mt_flutter_route_plugin.FlutterRoutePlugin;

import qcs.r.meishi.flutter.plugins.MeishiFlutterPlugin;

/**
 * Stand-in for the registrant that the Flutter tool generates from the Dart packages: it adds the
 * plugins of the app's own packages (the app's method channel bridge, route, CAT monitor, Flap, fmp monitor, map, navigation, KNB web view, video player, meishi device link, sniffer, Horn config, Dart exception monitor) to an engine that registers its plugins itself.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new FlutterPluginBridge());
        flutterEngine.getPlugins().add(new FlutterRoutePlugin());
        flutterEngine.getPlugins().add(new CatPlugin());
        flutterEngine.getPlugins().add(new FlapPlugin());
        flutterEngine.getPlugins().add(new FlutterMonitorPlugin());
        flutterEngine.getPlugins().add(new MTFMapPlugin());
        flutterEngine.getPlugins().add(new QcsFlutterNaviPlugin());
        flutterEngine.getPlugins().add(new KNBEmbedWebViewPlugin());
        flutterEngine.getPlugins().add(new VideoPlugin());
        flutterEngine.getPlugins().add(new MeishiFlutterPlugin());
        flutterEngine.getPlugins().add(new SnifferPlugin());
        flutterEngine.getPlugins().add(new FingerprintHook());
        flutterEngine.getPlugins().add(new DartExceptionMonitorPlugin());
    }
}
