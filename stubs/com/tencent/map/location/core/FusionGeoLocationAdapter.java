package com.tencent.map.location.core;

import android.content.Context;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.location.api.GeoLocationObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent fusion location SDK's location source. No positioning device is read:
 * the fixes that are handed to publish (by a test, or a mock source) go to every observer.
 */
public class FusionGeoLocationAdapter {
    private static FusionGeoLocationAdapter instance;

    private final List<GeoLocationObserver> observers = new CopyOnWriteArrayList<>();

    public static synchronized FusionGeoLocationAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new FusionGeoLocationAdapter();
        }
        return instance;
    }

    public void addLocationObserver(GeoLocationObserver observer, int intervalMs) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeLocationObserver(GeoLocationObserver observer) {
        observers.remove(observer);
    }

    /** Hands one fix to the observers, as the device would. */
    public void publish(TencentGeoLocation geoLocation) {
        for (GeoLocationObserver observer : observers) {
            observer.onGeoLocationChanged(geoLocation);
        }
    }
}
