package io.flutter.view;

/** Stand-in for the Flutter engine's asset lookup: assets sit under flutter_assets/, package assets under packages/<name>/. */
public final class FlutterMain {
    private FlutterMain() {
    }

    public static String getLookupKeyForAsset(String asset) {
        return "flutter_assets/" + asset;
    }

    public static String getLookupKeyForAsset(String asset, String packageName) {
        return getLookupKeyForAsset("packages/" + packageName + "/" + asset);
    }
}
