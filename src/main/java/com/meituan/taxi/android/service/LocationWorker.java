package com.meituan.taxi.android.service;

import com.meituan.qcs.android.location.base.provider.LocationInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Takes the fixes that OnRoadService queues, off the location thread, and keeps the newest one
 * with the work status it was taken under.
 */
final class LocationWorker {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LinkedBlockingQueue<LocationInfo> locationQueue = new LinkedBlockingQueue<>();
    private volatile boolean onRoad;
    private volatile LocationInfo latest;
    private volatile boolean latestOnRoad;
    private Thread thread;

    synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread("taxi-location-worker") {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        LocationInfo location = locationQueue.take();
                        latestOnRoad = onRoad;
                        latest = location;
                    }
                } catch (InterruptedException ignored) {
                    // stop() ends the worker.
                }
            }
        };
        thread.start();
    }

    synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        locationQueue.clear();
    }

    void updateWorkStatus(boolean isOnRoad) {
        this.onRoad = isOnRoad;
    }

    LocationInfo getLatest() {
        return latest;
    }

    boolean isLatestOnRoad() {
        return latestOnRoad;
    }
}
