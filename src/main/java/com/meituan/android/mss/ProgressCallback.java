package com.meituan.android.mss;

/**
 * A {@link Callback} that is also told how far a transfer has got.
 */
public interface ProgressCallback<T, U> extends Callback<T, U> {
    void onProgress(long current, long total);
}
