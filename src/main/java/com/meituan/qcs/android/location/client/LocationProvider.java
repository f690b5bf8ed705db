package com.meituan.qcs.android.location.client;

/**
 * A source of fixes that QcsLocationClient starts, stops and listens to.
 */
public interface LocationProvider {

    String getName();

    /**
     * The name the provider reports itself by (the constructor's name for the adapters).
     */
    String getProviderName();

    void setSettings(RequestConfig request);

    void addListener(LocationListener listener);

    void removeListener(LocationListener listener);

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

    default void addLocationListener(LocationListener listener) {
        addListener(listener);
    }

    default void removeLocationListener(LocationListener listener) {
        removeListener(listener);
    }

    default String getExtraInfo() {
        return getName();
    }
}
