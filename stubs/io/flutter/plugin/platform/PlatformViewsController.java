package io.flutter.plugin.platform;

/** Stand-in for Flutter's platform views controller: holds the engine's platform view registry. */
public class PlatformViewsController {
    private final PlatformViewRegistry registry = new PlatformViewRegistry();

    public PlatformViewRegistry getRegistry() {
        return registry;
    }
}
