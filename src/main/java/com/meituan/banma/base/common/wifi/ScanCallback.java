package com.meituan.banma.base.common.wifi;

import android.net.wifi.ScanResult;

import java.util.List;

/** Told the outcome of a Wi-Fi scan: the results with their status, or the error status. */
public interface ScanCallback {
    void onResults(int status, List<ScanResult> results);

    void onError(int status);
}
