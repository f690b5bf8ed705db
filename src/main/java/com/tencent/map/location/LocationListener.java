/*
 * Callbacks for location fixes, low-confidence fixes and changes in GPS state, signal strength and
 * availability.
 */
package com.tencent.map.location;

/**
 * Receives LocationController events; none arrive once stop() has run.
 */
public interface LocationListener {

    void onLocationChanged(LocationData location);

    void onGpsRecovered();

    void onGpsLost();

    void onGpsStatusChanged(int gpsStatus);

    void onGpsEnabledChanged(boolean enabled);

    void onGpsRssiChanged(int rssi);

    void onGpsWeakNotify();

    void onLowConfidenceLocation(LocationData loc);

    void onGpsSignalChanged(int signal);
}
