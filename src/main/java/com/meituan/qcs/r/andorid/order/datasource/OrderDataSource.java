package com.meituan.qcs.r.andorid.order.datasource;

import android.support.annotation.Nullable;

import com.meituan.qcs.r.andorid.order.datasource.bean.LocationInfo;

/**
 * Where the order module gets the driver's position from. The host sets a provider once; each
 * getLastKnownLocation call asks it again, so the value is always the provider's latest.
 */
public class OrderDataSource {

    /**
     * Supplies the driver's current position in the order module's form.
     */
    public interface LocationProvider {
        @Nullable
        LocationInfo getLocation();
    }

    private static final OrderDataSource INSTANCE = new OrderDataSource();

    private volatile LocationProvider locationProvider;

    public static OrderDataSource getInstance() {
        return INSTANCE;
    }

    public void setLocationProvider(@Nullable LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    /**
     * Null until a provider is set, or when the provider has no position.
     */
    @Nullable
    public LocationInfo getLastKnownLocation() {
        LocationProvider provider = locationProvider;
        return provider == null ? null : provider.getLocation();
    }
}
