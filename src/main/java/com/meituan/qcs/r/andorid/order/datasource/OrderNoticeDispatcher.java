/*
 * Keeps one process-wide dispatcher that applies order-cancel and destination-change notices to
 * order state and then forwards them to registered listeners. A cancel notice first updates the
 * matching ongoing or pre-order through OrderManager, or otherwise the cached OrderInfo, and that
 * match decides which listener list is called. A destination change rewrites the cached order's
 * travel info before listeners are told. Listeners are added and removed per kind, and each list
 * holds no duplicates.
 */
package com.meituan.qcs.r.andorid.order.datasource;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationLocation;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.order.going.OrderCache;
import com.meituan.qcs.r.module.order.going.OrderManager;

import java.util.ArrayList;
import java.util.List;

public class OrderNoticeDispatcher {
    private static final String TAG = "OrderNoticeDispatcher";

    /**
     * Each list keeps registration order, and callbacks run in that order on the notifying thread.
     */
    private List<DestinationListener> destinationListeners;
    private List<OrderCancelListener> onGoingListeners;
    private List<OrderCancelListener> preOrderListeners;
    /**
     * The holder class is initialized only on first access, so the single instance is created
     * lazily the first time getInstance is called.
     */
    private static class SingletonHolder {
        private static OrderNoticeDispatcher instance = new OrderNoticeDispatcher();
        public static OrderNoticeDispatcher getInstance() {
            return instance;
        }
    }

    private OrderNoticeDispatcher(){
        destinationListeners = new ArrayList<>();
        onGoingListeners = new ArrayList<>();
        preOrderListeners = new ArrayList<>();
    }

    public static OrderNoticeDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    public void notifyOrderCanceled(@NonNull OrderCancelNotice notice) {
        Logger.trace(TAG, "notifyOrderCanceled");
        // Notices with an empty order id or a status of zero or below are dropped before any state
        // changes or callbacks.
        if (TextUtils.isEmpty(notice.orderId) || notice.orderStatus <= 0) {
            Logger.error(TAG, "invalid notice");
            return;
        }
        Logger.trace(TAG, "cancel orderId:" + notice.orderId + "order status:" + notice.orderStatus);

        boolean isPreOrder = false;
        // The ongoing order is checked before the pre-order, so an id that matches both is treated
        // as ongoing.
        if (OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING).equals(notice.orderId)) {
            OrderManager.getInstance().changeOrderStatus(notice.orderId, notice.orderStatus, OrderType.TYPE_ON_GOING);
        } else if (OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_PRE).equals(notice.orderId)) {
            OrderManager.getInstance().changeOrderStatus(notice.orderId, notice.orderStatus, OrderType.TYPE_PRE);
            isPreOrder = true;
        } else {
            // When the id matches neither tracked order, only the cached copy's status changes,
            // and the ongoing listeners are still notified below.
            OrderInfo orderInfo = OrderCache.getInstance().getOrder(notice.orderId);
            if (orderInfo != null) {
                orderInfo.orderStatus = notice.orderStatus;
            }
        }

        Logger.error(TAG, "isPreOrder"+isPreOrder);
        // Only a pre-order match goes to preOrderListeners; ongoing matches and unmatched ids both
        // go to onGoingListeners.
        List<OrderCancelListener> list = isPreOrder ? preOrderListeners : onGoingListeners;

        //同步给注册的listener
        for (OrderCancelListener listener : list) {
            listener.onOrderCanceled(notice.orderId, notice);
        }
    }

    public void notifyDestinationChanged(String orderId, DestinationLocation destinationLocation) {
        if (TextUtils.isEmpty(orderId) || destinationLocation == null) {
            Logger.error(TAG, "invalid orderId or destinationLocation!!!");
            return;
        }

        //更新所有持有对象
        OrderInfo orderInfo = OrderCache.getInstance().getOrder(orderId);
        if (orderInfo != null && orderInfo.travelInfo != null) {
            // The chained assignment sets the destination, detail and navigation address to the
            // same new navigation address, so both field sets agree afterwards.
            orderInfo.travelInfo.destinationDetail = orderInfo.travelInfo.destination = orderInfo.travelInfo.navigationAddress = destinationLocation.navigationAddress;
            orderInfo.travelInfo.destinationLat = orderInfo.travelInfo.navigationLatitude = destinationLocation.navigationLatitude;
            orderInfo.travelInfo.destinationLong = orderInfo.travelInfo.navigationLongitude = destinationLocation.navigationLongitude;
            orderInfo.travelInfo.poiId = orderInfo.travelInfo.navigationPoiId = destinationLocation.navigationPoiId;
        }

        //同步给注册的listener
        for (DestinationListener listener : destinationListeners) {
            listener.onDestinationChanged(orderId, destinationLocation);
        }
    }

    public boolean addDestinationListener(DestinationListener listener) {
        // Returns true when the listener is already present or was just added, so registering the
        // same listener twice keeps one entry; a null listener returns false.
        return listener != null && (destinationListeners.contains(listener) || destinationListeners.add(listener));
    }

    public boolean removeDestinationListener(DestinationListener listener) {
        return destinationListeners.remove(listener);
    }


    public boolean addCancelListener(OrderCancelListener listener, OrderType orderType) {
        if (orderType == OrderType.TYPE_ON_GOING) {
            return listener != null && (onGoingListeners.contains(listener) || onGoingListeners.add(listener));
        } else {
            return listener != null && (preOrderListeners.contains(listener) || preOrderListeners.add(listener));
        }
    }

    /**
     * Returns false when the listener was not in the chosen list; the same type rule as for adding
     * picks that list.
     */
    public boolean removeCancelListener(OrderCancelListener listener, OrderType orderType) {
        if (orderType == OrderType.TYPE_ON_GOING) {
            return onGoingListeners.remove(listener);
        } else {
            return preOrderListeners.remove(listener);
        }
    }

    /**
     * Unlike notifyOrderCanceled, the caller picks the list, and the order id, status and stored
     * order state are neither checked nor changed.
     */
    public void notifyOrderCanceledFromDart(boolean isPreOrder, OrderCancelNotice notice) {
        if (notice == null) {
            Logger.trace(TAG, "order canceled fromDart, notice is null");
            return;
        }
        List<OrderCancelListener> list = isPreOrder ? preOrderListeners : onGoingListeners;
        Logger.trace(TAG, "notifyOrderCanceledFromDart, order id :" + notice.orderId + "is pre order:" + isPreOrder);
        for (OrderCancelListener listener : list) {
            listener.onOrderCanceled(notice.orderId, notice);
        }
    }

    /**
     * 订单取消回调函数
     */
    public interface OrderCancelListener {
        /**
         * 订单状态已经自动更新进入订单取消节点
         * @param orderId 订单号
         * @param cancelNotice 取消通知的内容
         */
        void onOrderCanceled(@NonNull String orderId, @NonNull OrderCancelNotice cancelNotice);
    }

    public interface DestinationListener {
        void onDestinationChanged(String orderId, DestinationLocation destinationLocation);
    }

}
