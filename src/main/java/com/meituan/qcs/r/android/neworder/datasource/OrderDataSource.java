/*
 * Declares the order operations the new-order flow needs: loading order info and details,
 * estimates, uploading location and submitting order actions. Each returns an rx Observable that
 * hands the result or error to its subscribers. Implementations include the remote source used by
 * OrderDataSourceProxy.
 */
package com.meituan.qcs.r.android.neworder.datasource;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.r.android.neworder.datasource.bean.OrderActivity;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.neworder.CheckOrderResult;

import rx.Observable;

public interface OrderDataSource {

    Observable<OrderInfo> fetchOrderInfo(@NonNull String orderId);

    /**
     * Start and end points are passed as separate doubles, latitude before longitude for each.
     */
    Observable<OrderActivity> fetchEstimate(
            @NonNull String orderId,
            double startLatitude, double startLongitude,
            double endLatitude, double endLongitude);

    /**
     * riderCode may be null; fetchNewOrderDetail takes the same pair of arguments and result type.
     */
    Observable<CheckOrderResult> fetchNewOrder(@NonNull String orderId, @Nullable String riderCode);

    Observable<Object> uploadLocation(@NonNull String orderId, String route, double latitude, double longitude);

    Observable<Object> submitOrderAction(@NonNull String orderId, String action);

    Observable<CheckOrderResult> fetchNewOrderDetail(@NonNull String orderId,
                                                     @Nullable String riderCode);
}
