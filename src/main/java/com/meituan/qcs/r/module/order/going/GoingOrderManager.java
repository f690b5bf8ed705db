package com.meituan.qcs.r.module.order.going;

/**
 * The going orders under the name the legacy shell uses: the orders and their changes are those
 * that {@link OrderManager} keeps.
 */
public final class GoingOrderManager {
    private static final GoingOrderManager INSTANCE = new GoingOrderManager();

    private GoingOrderManager() {
    }

    public static GoingOrderManager getInstance() {
        return INSTANCE;
    }

    /** The id of the order under way; null if none. */
    public String getOrderId() {
        return OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING);
    }

    /** The listener hears each status change of a going order. */
    public void addListener(OrderManager.OrderChangeListener listener) {
        OrderManager.getInstance().addChangeListener(listener);
    }
}
