package io.flutter.embedding.engine.plugins;

/** Stand-in for the engine's registry of v2 plugins. */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
