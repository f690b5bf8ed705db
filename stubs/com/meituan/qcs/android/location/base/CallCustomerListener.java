package com.meituan.qcs.android.location.base;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.meituan.qcs.android.location.base.provider.LocationInfo;
import com.meituan.qcs.android.location.base.provider.LocationListener;

/**
 * Stand-in for the maker's older location library (its client kept this short name): asks the
 * platform's LocationManager for fixes as the option says and hands each to the listener.
 */
public class CallCustomerListener {
    private final LocationManager manager;
    private final LocationOption option;
    private LocationListener listener;
    private boolean started;

    private final android.location.LocationListener platformListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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

    public CallCustomerListener(Context context, LocationOption option) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.option = option;
    }

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (started || manager == null) {
            return;
        }
        started = true;
        String provider = option.gpsEnabled ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            if (option.cacheEnabled) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    deliver(last);
                    if (option.onceLocation) {
                        return;
                    }
                }
            }
            manager.requestLocationUpdates(provider, option.interval, 0f, platformListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            started = false;
        }
    }

    public void stop() {
        if (started && manager != null) {
            manager.removeUpdates(platformListener);
        }
        started = false;
    }

    private void deliver(Location location) {
        if (option.onceLocation) {
            stop();
        }
        if (listener != null) {
            listener.onLocationUpdate(new LocationInfo(location));
        }
    }
}
