package com.meituan.qcs.r.location;

import android.support.annotation.Nullable;

/**
 * The order side that the location module reads: the on-going order it reports fixes for.
 */
public interface IOrderCenterService {

    @Nullable
    String getOnGoingOrderId();

    int getOnGoingOrderStatus();

    @Nullable
    default String getOrderId() {
        return getOnGoingOrderId();
    }

    default int getOrderStatus() {
        return getOnGoingOrderStatus();
    }
}
