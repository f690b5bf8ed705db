/*
 * Turns the old GpsStatus events into calls on a GnssStatusMonitor. Engine start and stop are
 * passed straight on. A satellite-status event carries no data, so the listener reads the current
 * GpsStatus from the monitor's LocationManager and counts its satellites itself.
 */
package com.meituan.taxi.android.location;

import android.location.GpsSatellite;
import android.location.GpsStatus;

/** The pre-API 24 satellite listener that feeds a GnssStatusMonitor. */
public final class GpsListenerFactory {

    private GpsListenerFactory() {
    }

    public static GpsStatus.Listener create(final GnssStatusMonitor monitor) {
        return new GpsStatus.Listener() {
            @Override
            public void onGpsStatusChanged(int event) {
                if (event == GpsStatus.GPS_EVENT_STARTED) {
                    monitor.onEngineStarted();
                } else if (event == GpsStatus.GPS_EVENT_STOPPED) {
                    monitor.onEngineStopped();
                } else if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS && monitor.locationManager != null) {
                    try {
                        // Passing null makes the platform build a new GpsStatus. A
                        // SecurityException (no location permission) is reported as the engine
                        // stopping rather than thrown out of the callback.
                        GpsStatus status = monitor.locationManager.getGpsStatus(null);
                        int total = 0;
                        int used = 0;
                        for (GpsSatellite satellite : status.getSatellites()) {
                            total++;
                            if (satellite.usedInFix()) {
                                used++;
                            }
                        }
                        monitor.onSatellites(total, used);
                    } catch (SecurityException e) {
                        monitor.onEngineStopped();
                    }
                }
            }
        };
    }
}
