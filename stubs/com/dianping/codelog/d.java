package com.dianping.codelog;

import android.util.Log;

/**
 * Stand-in for the maker's code-log SDK (kept under its shrunk name {@code d}): a(...) records an
 * info line, b(...) an error line, tagged with the calling class. Lines go to the Android log; no
 * log server here.
 */
public final class d {
    private d() {
    }

    public static void a(Class<?> clazz, String message) {
        Log.i(tag(clazz, null), String.valueOf(message));
    }

    public static void a(Class<?> clazz, String tag, String message) {
        Log.i(tag(clazz, tag), String.valueOf(message));
    }

    public static void b(Class<?> clazz, String message) {
        Log.e(tag(clazz, null), String.valueOf(message));
    }

    public static void b(Class<?> clazz, String tag, String message) {
        Log.e(tag(clazz, tag), String.valueOf(message));
    }

    private static String tag(Class<?> clazz, String tag) {
        String name = clazz == null ? "codelog" : clazz.getSimpleName();
        return tag == null || tag.isEmpty() ? name : name + "/" + tag;
    }
}
