package com.meituan.android.nativeleak;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the memory monitor's native library ("nativememoryleak": the malloc recorder and
 * Raphael), which is not here. Named in src/test/resources/robolectric.properties for every run
 * under Robolectric, the start's included; the shadowed bridge is instrumented, so its
 * System.loadLibrary calls do nothing and the library counts as loaded. It keeps what it is told:
 * the malloc record's path, where a start creates the record's file as the recorder would (it stays
 * empty and a flush leaves it as it is: no native code of the app runs in this process, so no
 * allocation reaches the record), whether it records and the flushes asked of it, and Raphael's
 * hooked methods, folder and crash path while Raphael runs. Its other native calls do nothing.
 */
@Implements(value = LancerJNIBridge.class, isInAndroidSdk = false)
public class ShadowLancerJNIBridge {
    public volatile String recordFile;
    public volatile boolean recording;
    public volatile int flushes;

    public static volatile boolean raphaelRunning;
    public static volatile int raphaelMethods;
    public static volatile String raphaelFolder;
    public static volatile String raphaelCrashPath;

    @Implementation
    protected void startMallocRecord(String path) {
        recordFile = path;
        recording = true;
        try {
            new File(path).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Implementation
    protected void stopMallocRecord() {
        recording = false;
    }

    @Implementation
    protected void logFileFlush() {
        flushes++;
    }

    @Implementation
    protected static void nRaphaelStart(int methods, String so, String crashPath) {
        raphaelMethods = methods;
        raphaelFolder = so;
        raphaelCrashPath = crashPath;
        raphaelRunning = true;
    }

    @Implementation
    protected static void nRaphaelStop() {
        raphaelRunning = false;
    }
}
