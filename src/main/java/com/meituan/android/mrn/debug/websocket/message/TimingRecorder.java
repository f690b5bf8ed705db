/*
 * Holds the process-wide start and end timestamp maps shared with ModuleTimingCollector, and
 * exposes their average call duration as a metric string.
 */
package com.meituan.android.mrn.debug.websocket.message;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class TimingRecorder implements MetricSource {
    private ConcurrentHashMap<String, Vector<Long>> startTimes;
    private ConcurrentHashMap<String, Vector<Long>> endTimes;
    /**
     * The instance is created lazily with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile TimingRecorder instance;
    public TimingRecorder(){
        startTimes = new ConcurrentHashMap<>();
        endTimes = new ConcurrentHashMap<>();
    }
    public static TimingRecorder getInstance(){
        if (instance == null){
            synchronized (TimingRecorder.class){
                if (instance == null){
                    instance = new TimingRecorder();
                }
            }
        }
        return instance;
    }

    public void clear(){
        startTimes.clear();
        endTimes.clear();
    }

    public ConcurrentHashMap<String, Vector<Long>> getStartTimes(){
        return startTimes;
    }

    public ConcurrentHashMap<String, Vector<Long>> getEndTimes(){
        return endTimes;
    }

    @Override
    public String value() {
        // Each read consumes the paired timestamps, so successive values cover separate sets of
        // calls.
        return String.valueOf(ModuleTimingCollector.averageDuration());
    }
}
