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
    }

    public MtLocation getLastKnownLocation() {
        return lastLocation;
    }

    public void addListener(MtLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MtLocationListener listener) {
        listeners.remove(listener);
    }
}
