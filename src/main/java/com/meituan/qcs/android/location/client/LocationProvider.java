package com.meituan.qcs.android.location.client;

/**
 * A source of fixes that QcsLocationClient starts, stops and listens to.
 */
public interface LocationProvider {

    String getName();

    /**
     * Text the provider reports about itself (the logger's log for the adapters).
     */
    String getProviderName();

    void setSettings(RequestConfig request);

    void addListener(LocationListener2 listener);

    void removeListener(LocationListener2 listener);

    QcsLocation getLastLocation();

    boolean start();

    boolean isStarted();

    void stop();

    /**
     * Stops locating but keeps the listeners; providers that hold none of their own just stop.
     */
    default void stopLocation() {
        stop();
    }

    default void destroy() {
        stop();
    }

    default void setOption(RequestConfig option) {
        setSettings(option);
    }

    default void addLocationListener(LocationListener2 listener) {
        addListener(listener);
    }

    default void removeLocationListener(LocationListener2 listener) {
        removeListener(listener);
    }

    default String getExtraInfo() {
        return getName();
    }
}
