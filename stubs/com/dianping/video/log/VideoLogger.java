package com.dianping.video.log;

import android.util.Log;

/**
 * Stand-in for the video SDK's logger: writes each entry to the Android log under the calling
 * class's or the given tag.
 */
public class VideoLogger {
    private static final VideoLogger INSTANCE = new VideoLogger();

    public static VideoLogger getInstance() {
        return INSTANCE;
    }

    private static String tag(Object source) {
        return source instanceof Class ? ((Class<?>) source).getSimpleName() : String.valueOf(source);
    }

    public void log(Object source, String msg) {
        Log.d(tag(source), String.valueOf(msg));
    }

    public void log(Object source, String tag, String msg) {
        Log.d(tag(source), tag + " " + msg);
    }

    public void logError(Object source, String tag, String msg) {
        Log.e(tag(source), tag + " " + msg);
    }

    public void debug(Object source, String tag, String msg) {
        Log.d(tag(source), tag + " " + msg);
    }

    public void info(Object source, String msg) {
        Log.i(tag(source), String.valueOf(msg));
    }

    public void info(Object source, String tag, String msg) {
        Log.i(tag(source), tag + " " + msg);
    }

    public void warn(Object source, String msg) {
        Log.w(tag(source), String.valueOf(msg));
    }

    public void error(Object source, String msg) {
        Log.e(tag(source), String.valueOf(msg));
    }

    public void debug(Object source, String msg) {
        Log.d(tag(source), String.valueOf(msg));
    }

    public void warn(Object source, String tag, String msg) {
        Log.w(tag(source), tag + " " + msg);
    }

    public void error(Object source, String tag, String msg) {
        Log.e(tag(source), tag + " " + msg);
    }

    public void logError(Object source, String msg) {
        Log.e(tag(source), String.valueOf(msg));
    }

    public void logException(Object source, String tag, String msg) {
        Log.e(tag(source), tag + " " + msg);
    }
}
