package com.meituan.taxi.android.order;

import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;

/**
 * The order under way as the new-order card sets it: an accepted order becomes the going order of
 * {@link OrderManager}, its status unknown until the on-road screen loads it.
 */
public final class CurrentOrderManager {
    private static final CurrentOrderManager INSTANCE = new CurrentOrderManager();

    private CurrentOrderManager() {
    }

    public static CurrentOrderManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentOrderId(String orderId) {
        OrderManager.getInstance().createOrder(orderId, OrderStatus.UNKNOWN, null, OrderType.TYPE_ON_GOING);
    }
}
