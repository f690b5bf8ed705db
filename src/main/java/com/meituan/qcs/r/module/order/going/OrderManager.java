/*
 * Declares the operations of the process-wide order registry that tracks in-progress orders per
 * OrderType. It covers binding, creating, changing status, pinning, clearing and looking up
 * orders, plus listener and callback registration. The one instance is a GoingOrderFacade, created
 * on first use by getInstance. GoingOrder's loader and the Flutter adapter both go through it, so
 * they share its state.
 */
package com.meituan.qcs.r.module.order.going;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.rider.module.order.going.impl.GoingOrderFacade;

import java.util.List;

public abstract class OrderManager {

    public static final int INVALID_INDEX = -1;

    @Deprecated
    public interface OrderStateCallback {

        void onOrderStart(@NonNull GoingOrder order);

        void onOrderUpdate(@NonNull GoingOrder order);

        void onOrderEnd(@NonNull GoingOrder order);
    }

    public interface OrderChangeListener {
        void onStatusChanged(String orderId, int lifeStatus);

    }

    /**
     * Volatile so that a thread which skips the lock in getInstance still sees a fully built
     * instance.
     */
    private static volatile GoingOrderFacade instance;

    public static OrderManager getInstance() {
        if (instance == null) {
            // Double-checked: the second null test inside the lock stops two threads that both saw
            // null from each creating an instance.
            synchronized (OrderManager.class) {
                if (instance == null) {
                    instance = new GoingOrderFacade();
                }
            }
        }
        return instance;
    }

    public abstract boolean addChangeListener(OrderChangeListener listener);

    public abstract boolean removeChangeListener(OrderChangeListener listener);

    public abstract void bindOrder(@NonNull String orderId, @NonNull OrderType type);

    /**
     * pinList may be null; the Flutter adapter passes null when it creates a pre order.
     */
    public abstract GoingOrder createOrder(@NonNull String orderId, @NonNull OrderStatus
            status, @Nullable List<OrderInfo> pinList, @NonNull OrderType type);

    public abstract boolean changeOrderStatus(@NonNull String orderId, int newStatus, @NonNull OrderType type);

    @NonNull
    public abstract String getOrderIdOf(@NonNull OrderType type);

    public abstract int getStatusOf(@NonNull OrderType type);

    public abstract boolean isOrderActive(@NonNull OrderType type);

    public abstract void setPinned(@NonNull String orderId, boolean isPinned, @NonNull OrderType type);

    public abstract void clearType(@NonNull OrderType type);

    @Nullable
    public abstract GoingOrder getOrder(@NonNull OrderType type);

    public abstract void clearAll();

    @Deprecated
    public abstract boolean registerCallback(OrderStateCallback callback, @NonNull OrderType type);

    @Deprecated
    public abstract void unregisterCallback(OrderStateCallback callback, @NonNull OrderType type);

    public abstract void updateOrderStatus(String orderId, int statusCode);

    public abstract void cancelOrderStatus(String orderId, int statusCode);

}
