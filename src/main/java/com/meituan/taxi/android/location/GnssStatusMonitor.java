package com.meituan.taxi.android.location;

import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.anomalydetection.AnomalyDetector;

/**
 * Watches the satellite engine for the anomaly check: the application registers its callback
 * (GnssCallback from API 24, GpsListenerFactory's listener before) on locationManager.
 * The engine starting or stopping sets AnomalyDetector.gnssAvailable; each status keeps the
 * satellite counts.
 */
public class GnssStatusMonitor {
    public static ChangeQuickRedirect quickRedirect;
    public final LocationManager locationManager;
    public volatile int satelliteCount;
    public volatile int usedInFixCount;

    public GnssStatusMonitor(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void onEngineStarted() {
        AnomalyDetector.getInstance().gnssAvailable = true;
    }

    public void onEngineStopped() {
        AnomalyDetector.getInstance().gnssAvailable = false;
    }

    public void onSatellites(int total, int usedInFix) {
        this.satelliteCount = total;
        this.usedInFixCount = usedInFix;
    }

    /** The API 24+ satellite callback that feeds a GnssStatusMonitor. */
    public static final class GnssCallback extends GnssStatus.Callback {
        private final GnssStatusMonitor monitor;

        public GnssCallback(GnssStatusMonitor monitor) {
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
}
