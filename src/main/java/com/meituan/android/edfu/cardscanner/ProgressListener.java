/*
 * Callback that reports progress as a current value out of a maximum.
 */
package com.meituan.android.edfu.cardscanner;

public interface ProgressListener {
    void onProgress(int current, int max);
}
