/*
 * Receives used-heap updates in MB, a threshold crossing, and batches of samples.
 */
package com.alletec.leaklink.analysis.monitor;

import java.util.List;

/**
 * An memory monitor callback interface.
 */
public interface MonitorCallback {
    void onMemoryUpdate(float sizeMb);
    void onThresholdReached(float sizeMb);
    void onSamplesCollected(List<Float> nSamples);
}
