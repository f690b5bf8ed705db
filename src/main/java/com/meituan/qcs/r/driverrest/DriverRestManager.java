package com.meituan.qcs.r.driverrest;

import android.support.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;

import rx.Observable;

/**
 * Forced rest of the driver: reports rest on and off, and polls the rest status while enabled.
 */
public interface DriverRestManager {

    /**
     * The process-wide manager.
     */
    static DriverRestManager getInstance() {
        return DriverRestController.getInstance();
    }

    Observable<Object> driverRestOn();

    Observable<Object> driverRestOff();

    void setScheduler(ScheduledExecutorService scheduledExecutorService);

    void start();

    void startPolling(int maxRestTime, DriverRestCallback callback);

    void stopPolling();

    void setEnabled(boolean enabled);

    void uploadWsDriverStatus();

    void addListener(@NonNull RestStatusListener listener);

    void removeListener(@NonNull RestStatusListener listener);
}
