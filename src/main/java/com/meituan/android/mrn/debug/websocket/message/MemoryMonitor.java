/*
 * Reports heap in use as the Runtime's total allocated memory minus its free memory.
 */
package com.meituan.android.mrn.debug.websocket.message;

public class MemoryMonitor implements MetricSource {

    private static final int KB_SHIFT = 10;
    public MemoryMonitor() {
    }

    /**
     * @return 返回当前已使用内存
     */
    @Override
    public String value() {
        // Shifts the KB figure by a further 10 bits, so 52,428,800 used bytes give 51200 KB and a
        // reported 50.
        return String.valueOf(getUsedMemory() >> KB_SHIFT);
    }

    /**
     * 返回当前已使用内存，单位KB
     */
    public long getUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        long dalvikMax = runtime.totalMemory();
        long dalvikFree = runtime.freeMemory();
        return (dalvikMax - dalvikFree) >> KB_SHIFT;
    }
}
