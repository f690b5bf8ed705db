package com.meituan.android.common.locate;

import android.location.Location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The location SDK's central locator: keeps the last fix that it was given and hands each new
 * fix to its listeners.
 */
public class MasterLocator {
    private final List<MtLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final List<LocationInfo.Listener> infoListeners = new CopyOnWriteArrayList<>();
    private volatile MtLocation lastLocation;

    /** Takes a fix (from a provider, or set by hand in the dev tools) and tells the listeners. */
    public void setLocation(Location location) {
        if (location == null) {
            return;
        }
        MtLocation fix = location instanceof MtLocation ? (MtLocation) location : new MtLocation(location);
        lastLocation = fix;
        for (MtLocationListener listener : listeners) {
            listener.onLocationChanged(fix);
        }
        for (LocationInfo.Listener listener : infoListeners) {
            deliver(listener, fix);
        }
    }

    private void deliver(LocationInfo.Listener listener, MtLocation fix) {
        if (!listener.onLocationUpdate(new LocateResult(fix, 0, fix.getProvider(), fix.getExtras()))) {
            infoListeners.remove(listener);
        }
    }

    public MtLocation getLastKnownLocation() {
        return lastLocation;
    }

    public void addListener(MtLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Adds a listener of LocateResults; with deliverLast it gets the last fix (if any) at once. */
    public void addListener(LocationInfo.Listener listener, boolean deliverLast) {
        if (listener == null || infoListeners.contains(listener)) {
            return;
        }
        infoListeners.add(listener);
        MtLocation fix = lastLocation;
        if (deliverLast && fix != null) {
            deliver(listener, fix);
        }
    }

    public void removeListener(LocationInfo.Listener listener) {
        infoListeners.remove(listener);
    }

    public void removeListener(MtLocationListener listener) {
        listeners.remove(listener);
    }
}
