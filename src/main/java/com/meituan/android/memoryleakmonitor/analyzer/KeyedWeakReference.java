package com.meituan.android.memoryleakmonitor.analyzer;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference to a watched object, with the random key and the description (its class name)
 * that a leak is reported under, the uptime at which watching began and at which it was found
 * retained, and the number of collections it has outlived. The uptime of the last heap dump is
 * kept beside them, so that a dump's reader can tell how long each object had been held.
 */
public class KeyedWeakReference extends WeakReference<Object> {

    private static volatile long heapDumpUptimeMillis;

    private final String key;
    private final String description;
    private final long watchUptimeMillis;
    private volatile long retainedUptimeMillis = -1L;
    private volatile int afterGcCount;

    public KeyedWeakReference(Object referent, String key, String description, long watchUptimeMillis,
                              ReferenceQueue<Object> referenceQueue) {
        super(referent, referenceQueue);
        this.key = key;
        this.description = description;
        this.watchUptimeMillis = watchUptimeMillis;
    }

    public static void setHeapDumpUptimeMillis(long uptimeMillis) {
        heapDumpUptimeMillis = uptimeMillis;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public long getWatchUptimeMillis() {
        return watchUptimeMillis;
    }

    public void setRetainedUptimeMillis(long retainedUptimeMillis) {
        this.retainedUptimeMillis = retainedUptimeMillis;
    }

    public int getAfterGcCount() {
        return afterGcCount;
    }

    public void setAfterGcCount(int afterGcCount) {
        this.afterGcCount = afterGcCount;
    }
}
