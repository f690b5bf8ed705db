package com.meituan.sankuai.navisdk.location.provider;

import com.meituan.sankuai.navisdk.location.CoordinateType;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.location.LocationChangeListener;

/**
 * Source of location fixes for navigation, selected by its type and driven through init, start,
 * stop and destroy.
 */
public interface ILocationProvider {

    /**
     * The MT provider compares this against the manager's current provider type.
     */
    ILocationManager.LocationProviderType getType();

    /**
     * Used to initialize or create instance
     */
    void init();

    /**
     * Start the location service
     */
    void start();

    /**
     * Coordinate system of reported fixes.
     */
    CoordinateType getCoordinateType();

    /**
     * Stop the location service
     */
    void stop();

    /**
     * Stop the service and release any resources
     */
    void destroy();

    void setLocationEventDispatcher(LocationChangeListener locationCallback);

    /**
     * Whether navi can stop monitoring while location stop.
     * True by default.
     */
    default boolean isStopWhenNavigationStopped() {
        return true;
    }
}
