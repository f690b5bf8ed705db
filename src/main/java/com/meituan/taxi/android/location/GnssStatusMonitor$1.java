package com.meituan.taxi.android.location;

import android.location.GnssStatus;

/** The API 24+ satellite callback that feeds a GnssStatusMonitor. */
public final class GnssStatusMonitor$1 extends GnssStatus.Callback {
    private final GnssStatusMonitor monitor;

    public GnssStatusMonitor$1(GnssStatusMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onStarted() {
        monitor.onEngineStarted();
    }

    @Override
    public void onStopped() {
        monitor.onEngineStopped();
    }

    @Override
    public void onSatelliteStatusChanged(GnssStatus status) {
        int used = 0;
        for (int i = 0; i < status.getSatelliteCount(); i++) {
            if (status.usedInFix(i)) {
                used++;
            }
        }
        monitor.onSatellites(status.getSatelliteCount(), used);
    }
}
