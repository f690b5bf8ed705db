package io.flutter.embedding.engine.loader;

/** Stand-in for Flutter's loader of the engine library and the app's Dart code; nothing to load here. */
public class FlutterLoader {
}
