package com.android.scancenter.scan.callback;

/**
 * A scan callback told onStart and onFailed for the scan's start and failure.
 */
public abstract class BaseScanCallback implements ScanCallback {

    public abstract void onStart(boolean started);

    public abstract void onFailed(Exception e);

    @Override
    public final void onScanStarted(boolean started) {
        onStart(started);
    }

    @Override
    public final void onScanFailed(Exception e) {
        onFailed(e);
    }
}
