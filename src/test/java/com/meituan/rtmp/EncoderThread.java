package com.meituan.rtmp;

import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;

/**
 * For the tests that stop a recording: the recorder's encoder releases its codec on its own thread
 * after the stop, and Robolectric clears every looper's queue after each test, so a release still
 * queued would be lost and the next test's recording would find the encoder started on no codec.
 */
public final class EncoderThread {

    private EncoderThread() {
    }

    /** Returns once the encoder's thread has done what it was sent. */
    public static void finish() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && "xv_encoder".equals(thread.getName())) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
    }
}
