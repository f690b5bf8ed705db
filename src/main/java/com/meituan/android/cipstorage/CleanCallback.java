/*
 * Receives start and finish notices for a cleanup, with its reason and sizes.
 */
package com.meituan.android.cipstorage;

public interface CleanCallback {
    void onCleanStarted(orderGoing reason, int currentSize, int targetSize);
    void onCleanFinished(orderGoing reason, int originalSize, int remainingSize);
}
