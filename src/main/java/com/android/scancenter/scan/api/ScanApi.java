/*
 * Contract each scan back end implements: start a scan for a setting under a tag with a listener,
 * stop one setting or every setting with a tag, report whether a tag is scanning, and expose the
 * recorded scan timestamps.
 */
package com.android.scancenter.scan.api;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.android.scancenter.scan.callback.ScanListener;
import com.android.scancenter.scan.setting.ScanSetting;

import java.util.List;

public interface ScanApi {

    @Deprecated
    boolean startScan(ScanSetting setting, ScanListener callback);

    boolean startScanTagged(ScanSetting setting, @NonNull String tag, ScanListener callback);

    @Deprecated
    @MainThread
    void stopScan(ScanSetting setting);

    @MainThread
    void stopScan(ScanSetting setting, String tag);

    void stopScansByTag(@NonNull String tag);

    boolean isScanning(@NonNull String tag);

    List<Long> getTimestamps();
}
