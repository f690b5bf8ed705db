package com.meituan.qcs.r.module.order.going;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The going orders under the name the legacy shell uses: the orders and their changes are those
 * that {@link OrderManager} keeps.
 */
public final class GoingOrderManager {
    private static final GoingOrderManager INSTANCE = new GoingOrderManager();
    private final RealTimeInfo realTimeInfo = new RealTimeInfo();
    /** Orders that removeOrder took away: the facade keeps a cleared order until the next one. */
    private final Set<GoingOrder> removed = Collections.newSetFromMap(new WeakHashMap<>());
    private final PageStateHolder pageStateHolder = new PageStateHolder();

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

    /** The going order of this id, of either kind (under way or taken next); null if none. */
    public GoingOrder getOrder(String orderId) {
        OrderManager manager = OrderManager.getInstance();
        for (OrderType type : OrderType.values()) {
            GoingOrder order = manager.getOrder(type);
            if (order != null && order.getOrderId().equals(orderId) && !removed.contains(order)) {
                return order;
            }
        }
        return null;
    }

    /** Drops the going order of this id, so that lookups for it return nothing. */
    public void removeOrder(String orderId) {
        OrderManager manager = OrderManager.getInstance();
        for (OrderType type : OrderType.values()) {
            GoingOrder order = manager.getOrder(type);
            if (order != null && order.getOrderId().equals(orderId)) {
                removed.add(order);
                manager.clearType(type);
            }
        }
    }

    /** The order under way; null if none. */
    public GoingOrder getGoingOrder() {
        GoingOrder order = OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING);
        return order == null || removed.contains(order) ? null : order;
    }

    /** The status of the order under way (OrderStatus' value); 0 if none. */
    public int getCurrentStatus() {
        return OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING);
    }

    /** What the navigation last told of the trip under way. */
    public RealTimeInfo getRealTimeInfo() {
        return realTimeInfo;
    }

    /** The distance (m) and time (s) left to the navigation's end. */
    public static final class RealTimeInfo {
        private volatile int leftDistance;
        private volatile int leftTime;

        public int getLeftDistance() {
            return leftDistance;
        }

        public void setLeftDistance(int leftDistance) {
            this.leftDistance = leftDistance;
        }

        public int getLeftTime() {
            return leftTime;
        }

        public void setLeftTime(int leftTime) {
            this.leftTime = leftTime;
        }
    }

    /** The count of the going order's pages that are open. */
    public PageStateHolder getPageStateHolder() {
        return pageStateHolder;
    }

    /** Counts the pages of the going order between their creation and their end. */
    public static final class PageStateHolder {
        private int openPages;

        public synchronized void onPageCreate() {
            openPages++;
        }

        public synchronized void onPageDestroy() {
            if (openPages > 0) {
                openPages--;
            }
        }
    }
}
