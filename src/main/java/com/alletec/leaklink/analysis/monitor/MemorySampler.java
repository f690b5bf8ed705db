/*
 * Runs on its own thread and measures used Java heap about once per second until stopSampling.
 * Every tenth sample goes to onMemoryUpdate until the threshold has been reported. While sampling
 * is not paused, each sample is compared with the manager singleton's threshold, and the first
 * crossing is reported once through onThresholdReached.
 */
package com.alletec.leaklink.analysis.monitor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory Sampler.
 */
public class MemorySampler extends Thread {

    private static final int SAMPLE_INTERVAL_MS  = 1000;
    // STATE_IDLE until the threshold has been reported, STATE_ACTIVE afterwards.
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    // All collected samples.
    private List<Float> memSamples = new ArrayList<>(100);
    private MonitorCallback listener;
    private int reported = STATE_IDLE;
    private float peakMemory;
    private float lastMemory;
    /**
     * Volatile because pause, resume and stop are called from other threads.
     */
    private volatile boolean sampling = true;
    private volatile boolean running = true;
    private int samplingMemFrequency = 0;

    MemorySampler(Context context, MonitorCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            sample();
            long duration = System.currentTimeMillis() - start;
            // Sleeps only for the remainder of the interval, so a sample taking 300 ms is followed
            // by a 700 ms sleep. A slower sample is followed by no sleep at all.
            if (SAMPLE_INTERVAL_MS > duration) {
                try {
                    Thread.sleep(SAMPLE_INTERVAL_MS - duration);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stopSampling() {
        running = false;
    }

    public void pauseSampling() {
        sampling = false;
    }

    public void resumeSampling() {
        sampling = true;
    }

    /**
     * Samples the used memory, reports it on every tenth sample and
     * reports the threshold once it is reached.
     */
    public void sample() {
        float usedMem = getUsedMemoryMb();
        samplingMemFrequency++;

        // Samples 10, 20, 30 and so on are reported, and only before the threshold has been
        // reached.
        if (samplingMemFrequency % 10 == 0) {
            if (reported ==0 ) {
                listener.onMemoryUpdate(usedMem);
            }
        }

        // This triggers only when the counter equals Integer.MAX_VALUE, resetting it before it can
        // wrap negative.
        if (samplingMemFrequency >= Integer.MAX_VALUE) {
            samplingMemFrequency = 0;
        }

        // Skip the threshold check while sampling is paused.
        if (!sampling) {
            return;
        }

        if (reported == STATE_IDLE && isAboveThreshold(usedMem)) {
            listener.onThresholdReached(usedMem);
            reported = STATE_ACTIVE;
        }
    }

    private boolean isAboveThreshold(float memory) {
        final float highThreshold = MemoryMonitorManager.getInstance().getThreshold();
        // A reading equal to the threshold counts as reached.
        return !(memory < highThreshold);
    }

    public static float getUsedMemoryMb() {
        // Used heap is total minus free, in MB. For example, 64 MB total with 16 MB free gives 48.
        return (float) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024.0 / 1024.0);
    }

    private boolean isPeak(float last, float current, float next) {
        return last > current && current <= next;
    }
}
