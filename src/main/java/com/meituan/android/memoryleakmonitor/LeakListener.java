/*
 * Callback contract invoked with a LeakInfo whenever a memory leak is found.
 */
package com.meituan.android.memoryleakmonitor;

public interface LeakListener {
    /**
     * 发生内存泄露
     */
    void onLeak(LeakInfo leakInfo);
}
