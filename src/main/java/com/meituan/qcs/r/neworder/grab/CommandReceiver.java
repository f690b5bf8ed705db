package com.meituan.qcs.r.neworder.grab;

import android.support.annotation.Nullable;

import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the orders the driver rejected on the grab screen, so that a later push of the same
 * order does not open the screen again.
 */
public final class CommandReceiver {

    private static final CommandReceiver INSTANCE = new CommandReceiver();

    private final Set<String> rejectedOrders = new HashSet<>();

    private CommandReceiver() {
    }

    public static CommandReceiver getInstance() {
        return INSTANCE;
    }

    public synchronized void markRejected(@Nullable AcceptableOrder order) {
        if (order != null && order.orderId != null) {
            rejectedOrders.add(order.orderId);
        }
    }

    public synchronized boolean isOrderRejected(@Nullable AcceptableOrder order) {
        return order != null && order.orderId != null && rejectedOrders.contains(order.orderId);
    }
}
