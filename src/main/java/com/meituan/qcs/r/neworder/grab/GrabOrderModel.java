/*
 * Each call builds an Rx Observable on the data source from this order's ids; grabOrder chains two
 * requests, while rejectOrder and checkAcceptable make one each.
 */
package com.meituan.qcs.r.neworder.grab;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.android.neworder.datasource.OrderDataSource;
import com.meituan.qcs.r.android.neworder.datasource.remote.RemoteNewOrderDataSource;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.bean.order.neworder.CheckOrderResult;

import rx.Observable;
import rx.functions.Func1;

/**
 * 抢单页面的数据：抢单、拒单、是否还可抢，都走服务端的新订单接口。
 */
class GrabOrderModel {

    @NonNull
    private final AcceptableOrder order;

    @NonNull
    private final OrderDataSource dataSource;

    GrabOrderModel(@NonNull AcceptableOrder order) {
        // Uses the remote data source; the second constructor takes any OrderDataSource.
        this(order, new RemoteNewOrderDataSource());
    }

    GrabOrderModel(@NonNull AcceptableOrder order, @NonNull OrderDataSource dataSource) {
        this.order = order;
        this.dataSource = dataSource;
    }

    /** Posts the grab with the driver's position, then fetches the order that was won. */
    Observable<OrderInfo> grabOrder(double latitude, double longitude) {
        // The info fetch starts only after the upload emits, once per emitted value; an upload
        // error reaches the subscriber without any fetch.
        return dataSource.uploadLocation(order.orderId, order.dispatchId, latitude, longitude)
                .flatMap(new Func1<Object, Observable<OrderInfo>>() {
                    @Override
                    public Observable<OrderInfo> call(Object o) {
                        // The upload's emitted value is ignored; only the order id is needed.
                        return dataSource.fetchOrderInfo(order.orderId);
                    }
                });
    }

    Observable<Object> rejectOrder() {
        // Rejecting is sent as an order action carrying the order id and dispatch id.
        return dataSource.submitOrderAction(order.orderId, order.dispatchId);
    }

    /** Whether the order may still be grabbed (v1/order/checkOrderCanShow). */
    Observable<Boolean> checkAcceptable() {
        return dataSource.fetchNewOrder(order.orderId, order.dispatchId)
                .map(new Func1<CheckOrderResult, Boolean>() {
                    @Override
                    public Boolean call(CheckOrderResult result) {
                        // A null result counts as not acceptable.
                        return result != null && result.acceptable;
                    }
                });
    }
}
