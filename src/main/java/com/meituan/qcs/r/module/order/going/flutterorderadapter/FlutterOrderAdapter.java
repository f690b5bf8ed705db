/*
 * Receives order events from the Dart order center and applies them to the native OrderManager and
 * OrderCache for the TYPE_ON_GOING order, logging each one. lifeStatus events use the EVENT_
 * constants. When ConsistencyGuard reports true, onOrderChanged and the link-cancel handler skip
 * their OrderManager calls, while creation and plain status changes still go through. After each
 * handled lifecycle event, the pre-order slot (TYPE_PRE) is reconciled with the order's nextOrder
 * before OrderManager.clearAll runs.
 */
package com.meituan.qcs.r.module.order.going.flutterorderadapter;

import android.text.TextUtils;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.continuous.ContinuousOrder;
import com.meituan.qcs.r.module.order.going.ConsistencyGuard;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.OrderCache;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;

public class FlutterOrderAdapter {
    private static final String TAG = "OrderCenterAdapter";
    private static final String CHANNEL_NAME = "n_ordercenter";
    private static final String TRIP_SCENE = "InTrip";

    public static final int EVENT_CREATE = 0;
    public static final int EVENT_CHANGE = 1;
    public static final int EVENT_DESTROY = 2;


    public static void onOrderCreated(OrderInfo orderInfo) {
        if (orderInfo == null) {
            Logger.trace(TAG, "orderInfo from dart order center is null");
            return;
        }
        OrderManager.getInstance()
                .changeOrderStatus(orderInfo.orderId, orderInfo.orderStatus, OrderType.TYPE_ON_GOING);
        OrderCache.getInstance().putOrder(orderInfo.orderId, orderInfo );
    }

    public static void onOrderChanged(OrderInfo orderInfo, int lifeStatus) {
        if (ConsistencyGuard.isConsistent()) {
            CarrierLogger.logEventDefault(CHANNEL_NAME, TRIP_SCENE, "orderChangeNotify consistency is true.");
            return;
        }
        CarrierLogger.logEventDefault(CHANNEL_NAME, TRIP_SCENE, "name: orderChangeNotify, params: { lifeStatus: " + lifeStatus + " }");
        Logger.trace(TAG, "orderChangeNotify, lifeStatus: " + lifeStatus);

        // EVENT_CHANGE and any unknown value do nothing here but still reach updatePreOrder and
        // clearAll below.
        switch (lifeStatus) {
            case EVENT_CREATE:
                OrderManager.getInstance().createOrder(orderInfo.orderId, OrderStatus.fromValue(orderInfo.orderStatus), orderInfo.pinList, OrderType.TYPE_ON_GOING);
                Logger.trace(TAG, "create order from dart ");
                break;
            case EVENT_CHANGE:
                break;
            case EVENT_DESTROY:
                OrderManager.getInstance()
                        .setPinned(orderInfo.orderId, orderInfo.pinOrder, OrderType.TYPE_ON_GOING);
                Logger.trace(TAG, "destroy order from dart ");
                break;
            default:
                break;
        }
        updatePreOrder(orderInfo, lifeStatus);
        // Runs after updatePreOrder for every lifeStatus that gets past the guard, so the
        // pre-order decisions are made first.
        OrderManager.getInstance().clearAll();
    }

    public static void onOrderStatusChanged(String orderId, int orderStatus) {
        CarrierLogger.logEventDefault(CHANNEL_NAME, TRIP_SCENE, "name: orderStatusChangeNotify" +
                ", params: { " +
                "orderId: " + orderId + ", orderStatus: " + orderStatus + " }");
        Logger.trace(TAG, "orderStatusChangeNotify " + orderId + ", " + orderStatus);
        OrderManager.getInstance().updateOrderStatus(orderId,orderStatus);
    }

    public static void onNewLinkOrder() {
        CarrierLogger.logEventDefault(CHANNEL_NAME, TRIP_SCENE, "name: receiveNewLinkOrderNotify");
        Logger.trace(TAG, "receiveNewLinkOrderNotify ");
    }

    public static void onLinkOrderCancelled(String orderId, int orderStatus) {
        CarrierLogger.logEventDefault(CHANNEL_NAME, TRIP_SCENE, "name: linkOrderCancelNotify" +
                ", params: { " +
                "orderId: " + orderId + ", orderStatus: " + orderStatus + " }");
        Logger.trace(TAG, "linkOrderCancelNotify " + orderId + ", " + orderStatus);

        // With the consistency flag on, the cancel is only logged.
        if (ConsistencyGuard.isConsistent()) {
            // do nothing
        } else {
            OrderManager.getInstance().cancelOrderStatus(orderId, orderStatus);
        }
    }

    /**
     * Keeps the TYPE_PRE slot in step with the on-going order's nextOrder. A paid order's destroy
     * clears the slot first, so the preOrder read afterwards is null.
     */
    private static void updatePreOrder(OrderInfo orderInfo, int lifeStatus) {
        OrderType type = OrderType.TYPE_PRE;
        if (lifeStatus == EVENT_DESTROY && orderInfo.isOrderPayed()) {
            OrderManager.getInstance().clearType(type);
        }
        ContinuousOrder nextOrder = orderInfo.nextOrder;
        GoingOrder preOrder = OrderManager.getInstance().getOrder(type);
        // With no next order, the slot is kept on destroy, or on create or change of the same id;
        // otherwise it is cleared. Example: lifeStatus 1 for order X while the slot holds Y clears
        // Y, and an unknown lifeStatus also clears the slot.
        if (nextOrder == null) {
            boolean same = preOrder!= null && !TextUtils.isEmpty(orderInfo.orderId) && orderInfo.orderId.equals(preOrder.getOrderId());
            if ((lifeStatus == EVENT_CHANGE || lifeStatus == EVENT_CREATE) && same) {
                Logger.trace(TAG, "q4 flutter,not destroy prd order here");
            } else if (lifeStatus == EVENT_DESTROY) {
                Logger.trace(TAG, "q4 flutter,not destroy prd order here");
            } else {
                OrderManager.getInstance().clearType(type);
            }
        } else {
            // A next order fills an empty slot only while its status is at most PUSH. The slot is
            // then created with PUSH and no pin list, whatever the next order's own status. An
            // occupied slot is left as it is.
            if (preOrder == null && nextOrder.orderStatus<=OrderStatus.PUSH.getValue()) {
                Logger.trace(TAG, "q4 flutter,create pre order:" + nextOrder.orderId + "orderStatus:" + nextOrder.orderStatus);
                OrderManager.getInstance().createOrder(nextOrder.orderId, OrderStatus.PUSH, null, type);
            }
        }
    }
}
