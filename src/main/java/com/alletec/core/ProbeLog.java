/*
 * Keeps every appended message in a shared in-memory buffer and also writes it to logcat at error
 * level while enabled is true.
 */
package com.alletec.core;

import android.util.Log;

public class ProbeLog {
    public final static String TAG = "Probe";
    public static StringBuilder logBuffer = new StringBuilder();
    public static boolean enabled = true;

    public static float getUsedMemoryMb() {
        long max = Runtime.getRuntime().totalMemory();
        long free = Runtime.getRuntime().freeMemory();
        // For example, 50,331,648 allocated minus 16,777,216 free gives 32.0 MB.
        long used = max - free;
        double memoryUsedMb = (double)used / 1024.0 / 1024.0;
        return (float)memoryUsedMb;
    }

    public static void append(String str) {
        logBuffer.append(str);
        logBuffer.append("\n");

        if (enabled) {
            Log.e(TAG, str);
        }
    }


    public static String getLog() {
        return logBuffer.toString();
    }
}
