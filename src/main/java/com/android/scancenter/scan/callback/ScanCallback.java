package com.android.scancenter.scan.callback;

/**
 * The callback that a caller hands to ScanCenter for a scan.
 */
public interface ScanCallback extends ScanListener {
}
