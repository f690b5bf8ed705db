/*
 * Converts a location-client fix into the order module's location bean, copying its fields one by
 * one.
 */
package com.meituan.taxi.android.ui.onroad;

import android.support.annotation.Nullable;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.module.order.going.bean.OrderLocation;

/**
 * Helpers of the on-road screens.
 */
public final class OnRoadUtils {

    /**
     * Static helpers only, so instances are not allowed.
     */
    private OnRoadUtils() {
    }

    /** The location as an order reports it; a null location gives an empty one. */
    public static OrderLocation toOrderLocation(@Nullable QcsLocation location) {
        // A new bean is always returned, never null, so callers need no null check.
        OrderLocation orderLocation = new OrderLocation();
        if (location != null) {
            orderLocation.setLatitude(location.getLatitude());
            orderLocation.setLongitude(location.getLongitude());
            orderLocation.setAccuracy(location.getAccuracy());
            orderLocation.setAddress(location.getAddress());
            // The fix's bearing is stored as the order location's direction.
            orderLocation.setDirection(location.getBearing());
            orderLocation.setProvider(location.getProvider());
            orderLocation.setTimeStamp(location.getTime());
            // The fix's vendor name goes into the bean's sdk field.
            orderLocation.setSdk(location.getVendorName());
        }
        return orderLocation;
    }
}
