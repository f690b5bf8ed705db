/*
 * Contract for a startable task that exposes its progress and accepts a progress callback.
 */
package com.sankuai.meituan.library;

public interface ProgressTask {

    void start();

    int getProgress();

    void setCallback(ProgressCallback callback);
}
