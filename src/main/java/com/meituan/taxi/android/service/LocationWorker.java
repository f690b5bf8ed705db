package com.meituan.taxi.android.service;

import com.meituan.qcs.android.location.base.provider.LocationInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Takes the fixes that OnRoadService queues off the location thread. The service itself posts each
 * fix to the app's event bus; the worker only keeps the queue drained while the service runs, and
 * remembers whether the driver is on the road.
 */
final class LocationWorker {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LinkedBlockingQueue<LocationInfo> locationQueue = new LinkedBlockingQueue<>();
    private volatile boolean onRoad;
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
                        locationQueue.take();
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
}
