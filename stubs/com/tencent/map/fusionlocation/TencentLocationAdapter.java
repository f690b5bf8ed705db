package com.tencent.map.fusionlocation;

import android.content.Context;

import com.tencent.map.fusionlocation.model.TencentLocationPermission;
import com.tencent.map.fusionlocation.observer.TencentLocationPermissionObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent fusion location SDK's permission source: permission changes handed
 * to publish go to every observer.
 */
public class TencentLocationAdapter {
    private static TencentLocationAdapter instance;

    private final List<TencentLocationPermissionObserver> observers = new CopyOnWriteArrayList<>();

    public static synchronized TencentLocationAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationAdapter();
        }
        return instance;
    }

    public void addLocationPermissionObserver(TencentLocationPermissionObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeLocationPermissionObserver(TencentLocationPermissionObserver observer) {
        observers.remove(observer);
    }

    /** Hands one permission change to the observers, as the SDK would. */
    public void publish(TencentLocationPermission permission) {
        for (TencentLocationPermissionObserver observer : observers) {
            observer.onLocationPermissionChanged(permission);
        }
    }
}
