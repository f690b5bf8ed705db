/*
 * Loads the nativememoryleak library and drives two native features through it: malloc recording
 * to a file path, and the Raphael tracker. start loads the library and, on its first successful
 * call, runs init and then startMallocRecord, saving the path so restartMallocRecord can reuse it.
 * Raphael start, stop and print are gated by the static raphaelRunning flag, so the native start
 * and stop calls alternate. The load and start flags are static and hold for the whole process.
 */
package com.meituan.android.nativeleak;

import android.content.Context;

import com.meituan.android.memoryleakmonitor.MonitorLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class LancerJNIBridge {

    /**
     * True between a successful Raphael start and the next stop; compareAndSet lets only one
     * caller of concurrent starts reach the native call.
     */
    public static AtomicBoolean raphaelRunning = new AtomicBoolean(false);
    private static boolean started;
    private static boolean libraryLoaded;

    /**
     * Byte counts: 8388608, 4194304 and 2097152.
     */
    public static int mallocThresholdLarge = 8 * 1024 * 1024;

    public static int mallocThresholdMedium = 4 * 1024 * 1024;

    public static int mallocThresholdSmall = 2 * 1024 * 1024;

    private static LancerJNIBridge instance;


    public String recordPath;
    public String raphaelPath;

    /**
     * The lock is taken only while no instance exists yet.
     */
    public static LancerJNIBridge getInstance() {
        if (instance == null) {
            synchronized (LancerJNIBridge.class) {
                if (instance == null) {
                    instance = new LancerJNIBridge();
                }
            }
        }
        return instance;
    }

    /**
     * Later calls do nothing, even with a different path, because started is never reset here.
     */
    public void start(Context context, String path) {
        loadNativeLibrary();
        if (!libraryLoaded) {
            return;
        }

        if (!started) {
            started = true;
            init();
            recordPath = path;
            startMallocRecord(path);
        }
    }

    /**
     * A failed load leaves libraryLoaded false, so the next call tries again; catching Throwable
     * covers UnsatisfiedLinkError.
     */
    public static void loadNativeLibrary() {
        if (!libraryLoaded) {
            try {
                System.loadLibrary("nativememoryleak");
                libraryLoaded = true;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                libraryLoaded = false;
            }
        }
    }

    /**
     * Passes null to the native side if start never reached startMallocRecord.
     */
    public void restartMallocRecord() {
        startMallocRecord(recordPath);
    }

    public native void parseStackFrame(long[] stackinfo, String so);

    private native void init();

    public native void startMallocRecord(String path);

    public native void stopMallocRecord();

    public native void updateVmSize(int threshold);

    public native void logFileFlush();

    public void runLeakTest() {
        try {
            System.loadLibrary("nativeleaktest");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Called even if loading nativeleaktest failed.
        leakTest();
    }

    private native void leakTest();

    public void startRaphael(String so) {
        loadNativeLibrary();
        if (!libraryLoaded) {
            return;
        }
        raphaelPath = so;
        // The combined flags are 0x800000 | 0x400000 | 0xf0000 | 0x400 = 0xCF0400; no crash path
        // is given.
        startRaphaelChecked(mallocThresholdLarge | mallocThresholdMedium | 0xf0000 | 0x400, so, null);
    }

    public static void startRaphaelChecked(int methods, String apkPath, String crashPath) {
        if (raphaelRunning.compareAndSet(false, true)) {
            nRaphaelStart(methods, apkPath, crashPath);
        } else {
            MonitorLog.logInfo("RAPHAEL start >>> already started");
        }
    }

    public static void stopRaphael() {
        // Only a running tracker is stopped, after which startRaphaelChecked may start it again.
        if (raphaelRunning.compareAndSet(true, false)) {
            nRaphaelStop();
        } else {
            MonitorLog.logInfo("RAPHAEL stop >>> already stopped");
        }
    }

    public static void printRaphael() {
        if (raphaelRunning.get()) {
            nRaphaelPrint();
        } else {
            MonitorLog.logInfo("RAPHAEL print >>> not start");
        }
    }

    private static native void nRaphaelStart(int methods, String so, String crashPath);

    private static native void nRaphaelStop();

    private static native void nRaphaelPrint();

}
