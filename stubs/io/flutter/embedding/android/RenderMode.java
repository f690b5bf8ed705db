package io.flutter.embedding.android;

/** Stand-in for Flutter's choice of surface that a FlutterView draws on. */
public enum RenderMode {
    surface,
    texture,
    image
}
