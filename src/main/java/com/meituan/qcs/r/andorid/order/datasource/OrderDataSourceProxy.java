/*
 * Wraps a swappable IOrderDataSource, which starts as a RemoteOrderDataSource, and hands every
 * call straight to it through one shared instance. Only getOrderInfo does more. Each order it
 * emits still goes downstream unchanged, but when the order has an id and a positive status, a
 * task is posted to the main thread. That task updates the ongoing order's status in OrderManager,
 * sends a notice if the destination changed from the cached copy, and then stores the fresh order
 * in OrderCache.
 */
package com.meituan.qcs.r.andorid.order.datasource;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationLocation;
import com.meituan.qcs.r.andorid.order.datasource.bean.LocationInfo;
import com.meituan.qcs.r.andorid.order.datasource.remote.RemoteOrderDataSource;
import com.meituan.qcs.r.andorid.order.datasource.tools.DestinationLocator;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.cancel.CancelResponsibilityInfo;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelLiability;
import com.meituan.qcs.r.module.bean.order.pay.taxi.FraudPaymentInfo;
import com.meituan.qcs.r.module.bean.order.realtime.RealtimeOrderInfo;
import com.meituan.qcs.r.module.order.going.OrderCache;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;
import rx.functions.Func1;

/**
 * 订单数据仓库
 */
public class OrderDataSourceProxy implements IOrderDataSource {
    public static ChangeQuickRedirect quickRedirect;

    private static final String TAG = "OrderDataSourceProxy";

    /**
     * Every call reads this field when it is made. After setDataSource, new calls go to the new
     * source, but streams already returned keep using the old one.
     */
    private IOrderDataSource dataSource;

    /**
     * Bound to the main looper, so cache and order-manager updates from getOrderInfo always run
     * on the main thread, whatever thread the stream emits on.
     */
    private Handler handler;

    /**
     * Private, so SingletonHolder is the only place an instance is built.
     */
    private OrderDataSourceProxy() {
        dataSource = new RemoteOrderDataSource();
        handler = new Handler(Looper.getMainLooper());
    }

    public static OrderDataSourceProxy getInstance() {
        // The JVM runs the holder's static initializer once, on first access. Every caller
        // therefore gets the same proxy, with the same handler and data source.
        return SingletonHolder.getInstance();
    }

    public void setDataSource(IOrderDataSource dataSource) {
        // A null argument is ignored and the previous source is kept, so dataSource is never null.
        if (dataSource == null) {
            return;
        }
        this.dataSource = dataSource;
    }

    @Override
    public Observable<OrderInfo> getOrderInfo(@NonNull String orderId, @NonNull LocationInfo locationInfo) {
        // flatMap hands each item back through Observable.just, so subscribers get exactly what
        // the source emitted. The cache update only runs later on the main looper, so a subscriber
        // may see the order before OrderCache holds it.
        return dataSource.getOrderInfo(orderId, locationInfo).flatMap(new Func1<OrderInfo, Observable<OrderInfo>>() {
            @Override
            public Observable<OrderInfo> call(final OrderInfo info) {
                // A null order, an empty orderId or a status of zero or less skips the updates.
                // The item, even null, is still passed on.
                if (info != null && !TextUtils.isEmpty(info.orderId) && info.orderStatus > 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyOrderInfo(info);
                        }
                    });

                }
                return Observable.just(info);
            }
        });
    }

    private void notifyOrderInfo(@NonNull OrderInfo info) {

        Logger.trace(TAG, "onOrderInfoChanged------" + info.orderId);

        // Any exception here is logged and swallowed, which also skips putOrder. For example, if
        // getOrderIdOf returns null, the equals call throws before the cache is written.
        try {
            // 对于正在执行中的订单，需要更新订单状态
            if (OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING).equals(info.orderId)) {
                if (OrderManager.getInstance()
                        .changeOrderStatus(info.orderId, info.orderStatus, OrderType.TYPE_ON_GOING)) {
                    Logger.trace(TAG, "getOrderInfo- updateOrderStatus id:" +
                                           info.orderId + " status:" + info.orderStatus);
                }
                // Must run before putOrder, because updateDestination compares against the copy
                // still in OrderCache. Once the fresh order is stored, the two copies would be the
                // same.
                updateDestination(info);
            }
            // Runs for every valid order, ongoing or not, so the cache also holds orders that are
            // not the current ongoing one.
            OrderCache.getInstance().putOrder(info.orderId, info);

        } catch (Exception e) {
            Logger.error(TAG, "getOrderInfo-flatMap-", e);
        }
    }

    private void updateDestination(@NonNull OrderInfo fleshInfo) {

        // On the first fetch of an order there is no cached copy yet, so no destination notice is
        // sent.
        final OrderInfo currentInfo = OrderCache.getInstance().getOrder(fleshInfo.orderId);
        if (currentInfo != null) {
            DestinationLocation currentDestination = DestinationLocator.getTravelDestination(currentInfo);
            DestinationLocation fleshDestination = DestinationLocator.getTravelDestination(fleshInfo);
            // A notice goes out only when both destinations resolve and differ. For example, if
            // the cached order gives A and the fresh one gives B, listeners get B; if either is
            // null, nothing is sent.
            if (fleshDestination != null && currentDestination != null
                    && !fleshDestination.isSameLocation(currentDestination)) {
                Logger.trace(TAG, "getOrderInfo- updateOrderDestination id:" +
                                       fleshInfo.orderId + " destination:" + fleshInfo.orderStatus);
                OrderNoticeDispatcher.getInstance().notifyDestinationChanged(fleshInfo.orderId,
                        fleshDestination);
            }
        }
    }

    /**
     * The remaining calls forward unchanged. Only getOrderInfo adds side effects.
     */
    @Override
    public Observable<Object> cancelOrder(@NonNull String orderId, @NonNull LocationInfo locationInfo) {
        return dataSource.cancelOrder(orderId, locationInfo);
    }

    @Override
    public Observable<Object> submitOrder(@NonNull String orderId, @NonNull LocationInfo locationInfo) {
        return dataSource.submitOrder(orderId, locationInfo);
    }

    @Override
    public Observable<Object> reportOrder(@NonNull String orderId, @NonNull LocationInfo locationInfo) {
        return dataSource.reportOrder(orderId, locationInfo);
    }

    @Override
    public Observable<FraudPaymentInfo> queryFraudPayment(@NonNull String orderId, @NonNull PaymentParam paymentParam) {
        return dataSource.queryFraudPayment(orderId, paymentParam);
    }

    @Override
    public Observable<OrderCancelLiability> getCancelLiability(@NonNull String orderId, @NonNull CancelParam cancelParam) {
        return dataSource.getCancelLiability(orderId, cancelParam);
    }

    @Override
    public Observable<RealtimeOrderInfo> getRealtimeOrder(@NonNull String orderId, @NonNull RealtimeParam realtimeParam) {
        return dataSource.getRealtimeOrder(orderId, realtimeParam);
    }

    @Override
    public Observable<CancelResponsibilityInfo> getCancelStatus(@NonNull String orderId) {
        return dataSource.getCancelStatus(orderId);
    }

    @Override
    public Observable<FraudPaymentInfo> getFraudPaymentInfo(@NonNull String orderId) {
        return dataSource.getFraudPaymentInfo(orderId);
    }

    @Override
    public Observable<DestinationLocation> getDestinationLocation(@NonNull String orderId,
                                                         @NonNull DestinationParam destinationParam) {
        return dataSource.getDestinationLocation(orderId, destinationParam);
    }

    @Override
    public Observable<Object> confirmOrder(@NonNull String orderId) {
        return dataSource.confirmOrder(orderId);
    }

    @Override
    public Observable<Object> finishOrder(@NonNull String orderId) {
        return dataSource.finishOrder(orderId);
    }

    @Override
    public Observable<Object> setOrderFlag(@NonNull String orderId, @NonNull boolean isFacePay) {
        return dataSource.setOrderFlag(orderId, isFacePay);
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect quickRedirect;

        /**
         * Built as soon as the holder class is loaded, which happens on the first getInstance
         * call.
         */
        private static OrderDataSourceProxy instance = new OrderDataSourceProxy();

        public SingletonHolder() {
        }

        public static OrderDataSourceProxy getInstance() {
            return instance;
        }
    }
}
