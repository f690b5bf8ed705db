package io.flutter.plugins.imagepicker;

/**
 * Stand-in for the image_picker Flutter plugin's environment: whether it runs against the test
 * environment.
 */
public final class ImagePickerEnv {
    private static volatile boolean testing;

    private ImagePickerEnv() {
    }

    public static void setTesting(boolean isTesting) {
        testing = isTesting;
    }

    public static boolean isTesting() {
        return testing;
    }
}
