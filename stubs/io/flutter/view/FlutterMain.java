package io.flutter.view;

/**
 * Stand-in for the Flutter engine's loader: asset lookup (assets sit under flutter_assets/, package
 * assets under packages/<name>/) and start-up. No engine or Dart code is here: start-up keeps the
 * application context and marks the loader started.
 */
public final class FlutterMain {
    private static volatile android.content.Context appContext;

    private FlutterMain() {
    }

    public static void startInitialization(android.content.Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static String getLookupKeyForAsset(String asset) {
        return "flutter_assets/" + asset;
    }

    public static String getLookupKeyForAsset(String asset, String packageName) {
        return getLookupKeyForAsset("packages/" + packageName + "/" + asset);
    }
}
