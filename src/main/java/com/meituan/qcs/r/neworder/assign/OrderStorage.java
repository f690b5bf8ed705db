package com.meituan.qcs.r.neworder.assign;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;

/**
 * Keeps an assigned order as the driver's going order, so that a repeated assignment of the same
 * order is recognised and the trip page finds it.
 */
class OrderStorage {

    @NonNull
    private final AcceptableOrder order;

    OrderStorage(@NonNull AcceptableOrder order) {
        this.order = order;
    }

    /**
     * @return false when the order has no id and nothing was stored
     */
    boolean save() {
        if (TextUtils.isEmpty(order.orderId)) {
            return false;
        }
        OrderManager.getInstance().bindOrder(order.orderId, OrderType.TYPE_ON_GOING);
        return true;
    }
}
