package io.flutter.embedding.engine;

/**
 * Stand-in for the Flutter engine's native interface: no engine library runs here. It keeps the
 * callback for uncaught Dart exceptions, which {@link #onDartException} hands on.
 */
public class FlutterJNI {

    public interface DartExceptionCallback {
        void onExceptionReport(String message, String stack);
    }

    private DartExceptionCallback exceptionCallback;

    public void setExceptionCallback(DartExceptionCallback callback) {
        exceptionCallback = callback;
    }

    /** An uncaught exception of the Dart side, as the engine reports it. */
    public void onDartException(String message, String stack) {
        if (exceptionCallback != null) {
            exceptionCallback.onExceptionReport(message, stack);
        }
    }
}
