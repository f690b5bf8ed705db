package com.meituan.android.edfu.cardscanner.detector;

import android.graphics.Bitmap;

/**
 * Receives a captured card picture, or the error that stopped the capture.
 */
public interface DetectorListener {
    void onCaptured(Bitmap bitmap, byte[] data);

    void onError(Throwable error);
}
