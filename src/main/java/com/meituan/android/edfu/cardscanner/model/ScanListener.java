package com.meituan.android.edfu.cardscanner.model;

/**
 * Loading of the scanner's library and model: reset() when it starts, onScanFinished when done.
 */
public interface ScanListener {
    void reset();

    void onScanFinished(boolean success);
}
