package com.meituan.qcs.r.andorid.order.datasource.tools;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationLocation;
import com.meituan.qcs.r.module.bean.order.OrderInfo;

/**
 * Reads an order's navigation destination back out of its travel info, the fields that
 * OrderNoticeDispatcher.notifyDestinationChanged writes.
 */
public final class DestinationLocator {

    private DestinationLocator() {
    }

    /**
     * Null when the order has no travel info or no navigation address, so callers treat it as
     * "no destination known".
     */
    @Nullable
    public static DestinationLocation getTravelDestination(@Nullable OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.travelInfo == null
                || TextUtils.isEmpty(orderInfo.travelInfo.navigationAddress)) {
            return null;
        }
        return new DestinationLocation(orderInfo.travelInfo.navigationAddress,
                orderInfo.travelInfo.navigationLatitude, orderInfo.travelInfo.navigationLongitude,
                orderInfo.travelInfo.navigationPoiId, "", orderInfo.travelInfo.destination,
                orderInfo.travelInfo.drivingSceneModel);
    }
}
