/*
 * Declares a location manager's listener registration, its life-cycle calls, provider selection by
 * LocationProviderType, and the hooks for a route's points and for the end of navigation.
 */
package com.meituan.sankuai.navisdk.location;

import com.meituan.android.privacy.locate.h;
import com.meituan.sankuai.navisdk.location.provider.ILocationProvider;
import com.meituan.sankuai.navisdk.tbt.model.Point;

import java.util.List;

/**
 * Chooses the location provider of a navigation (device, mock or playback) and hands its fixes to
 * the listeners.
 */
public interface ILocationManager {

    /**
     * UNKNOWN is listed alongside the three provider kinds MT, MOCK and PLAYBACK.
     */
    enum LocationProviderType {
        UNKNOWN, MT, MOCK, PLAYBACK
    }

    void addLocationListener(LocationChangeListener listener);

    void removeLocationListener(LocationChangeListener listener);

    void init();

    void start();

    void stop();

    void destroy();

    LocationProviderType getCurrentProviderType();

    ILocationProvider getCurrentProvider();

    void switchLocationProvider(LocationProviderType type);

    CoordinateType getCoordinateType();

    /**
     * Deprecated, but still declared, so every implementation must provide it.
     */
    @Deprecated
    h getLoaderFactory();

    void updateRoute(List<Point> points);

    void onStopNavigation();
}
