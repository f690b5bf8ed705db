package com.meituan.taxi.android.app;

import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.request.dispatchqueue.internal.DispatchQueue;

/**
 * Each change of a going order wakes the new-order dispatch, which rests after showing an order
 * until then (or until its own timeout).
 */
public final class GoingOrderHandler implements OrderManager.OrderChangeListener {
    private static final GoingOrderHandler INSTANCE = new GoingOrderHandler();

    private GoingOrderHandler() {
    }

    public static GoingOrderHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStatusChanged(String orderId, int lifeStatus) {
        DispatchQueue.getInstance().signal();
    }
}
