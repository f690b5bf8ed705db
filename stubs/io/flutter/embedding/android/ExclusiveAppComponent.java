package io.flutter.embedding.android;

/**
 * Stand-in for Flutter's interface of the one component (activity or fragment) that holds the
 * engine at a time. The component is handed out as an Object, as the app's containers declare it.
 */
public interface ExclusiveAppComponent<T> {
    void detachFromFlutterEngine();

    Object getAppComponent();
}
