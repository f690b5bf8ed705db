package com.meituan.qcs.r.module.order.going;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;

/**
 * 正在进行的单子
 */
public interface GoingOrder {

    /**
     * Tells whether the given id belongs to this going order.
     */
    boolean hasOrder(String orderId);

    @Deprecated
    boolean addOrderCallback(String orderId, @NonNull OrderCallback callback);

    @Deprecated
    boolean removeOrderCallback(String orderId, @NonNull OrderCallback callback);

    @Deprecated
    boolean addListener(@NonNull OrderListener listener);

    @Deprecated
    boolean removeListener(@NonNull OrderListener listener);

    /**
     * Returns a boolean so callers can tell whether the registration took effect.
     */
    boolean addCallback(@NonNull OrderCallback callback);

    boolean removeCallback(@NonNull OrderCallback callback);

    @NonNull
    OrderStatus getStatus();

    boolean isPinned();

    @NonNull
    String getOrderId();

    @NonNull
    OrderType getType();

    /** The order's details as last fetched (the order cache's entry); null before they arrive. */
    default OrderInfo getOrderInfo() {
        return OrderCache.getInstance().getOrder(getOrderId());
    }

    interface OrderListener {
        void onOrderChanged(@NonNull final GoingOrder newOrder);
    }

    /**
     * Fired when an order is added; the argument is the new order.
     */
    interface OrderCallback {
        void onOrderAdded(@NonNull final GoingOrder newOrder);
    }

}
