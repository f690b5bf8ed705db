/*
 * Settings contract for the on-road service: tracking switch, upload conditions, timeouts and
 * retries, report interval, batch size and background permission.
 */
package com.meituan.qcs.rider.service;

public interface OnRoadServiceConfig {

    boolean isTracking();

    void setTracking(boolean tracking);

    boolean isUploadEnabled();

    boolean isWifiOnly();

    long getTimeoutMillis();

    long getRetryIntervalMillis();

    void updateInterval(long intervalMillis, int distanceMeters);

    long getLastUpdateTime();

    boolean isHeartbeatEnabled();

    boolean isLoggingEnabled();

    int getBatchSize();

    int getRetryCount();

    public boolean isBackgroundAllowed();
}
