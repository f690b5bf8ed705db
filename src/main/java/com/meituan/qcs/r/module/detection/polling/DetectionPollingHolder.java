/*
 * Adapts the detection polling service interface onto the shared DetectionPollingManager singleton
 * by forwarding each call to it, so every holder instance drives the same poll stream, stored
 * result and listener list.
 */
package com.meituan.qcs.r.module.detection.polling;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.r.module.detection.api.DetectionPollingService;

public class DetectionPollingHolder implements DetectionPollingService {
    private DetectionPollingManager pollingManager;

    public DetectionPollingHolder() {
        pollingManager = DetectionPollingManager.getInstance();
    }

    @Override
    public void setPollingInterval(int interval) {
        pollingManager.startPolling(interval);
    }

    @Override
    public void start() {
        pollingManager.stopPolling();
    }

    @Override
    public @NonNull String getUrl() {
        String result = pollingManager.getDetectionMessage();
        // The manager's title may be null before any result arrives or after a clear; mapping null
        // and empty to "" keeps the @NonNull contract.
        return TextUtils.isEmpty(result) ? "" : result;
    }

    @Override
    public void addListener(@NonNull PollingListener listener) {
        pollingManager.addListener(listener);
    }

    @Override
    public void removeListener(@NonNull PollingListener listener) {
        pollingManager.removeListener(listener);
    }
}
