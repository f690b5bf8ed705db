package com.meituan.qcs.android.location.mock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.meituan.qcs.android.location.client.LocationProviderAdapter;
import com.meituan.qcs.android.location.client.QcsLocation;

/**
 * Stand-in for the location SDK's mock provider: a provider named "mock" that reports the fixes
 * that the location assistant mocks onto the device's GPS provider, as QcsLocation.
 */
public class MockLocationProvider extends LocationProviderAdapter {
    private final LocationManager locationManager;
    private boolean started;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            QcsLocation qcsLocation = new QcsLocation(location.getProvider());
            qcsLocation.set(location);
            setLastLocation(qcsLocation);
            reportLocation(qcsLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public MockLocationProvider(Context context) {
        super(context, "mock");
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean start() {
        if (started) {
            return true;
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper());
            started = true;
        } catch (RuntimeException e) {
            log("start", "mock provider not started: " + e.getMessage());
        }
        return started;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void stop() {
        locationManager.removeUpdates(listener);
        started = false;
        super.stop();
    }
}
