/*
 * Reads order detail and paged order history, and accepts a dispatched order. GET calls put their
 * arguments in the query string, while acceptOrder posts form fields and yields an
 * AcceptOrderResult.
 */
package com.meituan.taxi.android.network.api;

import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.taxi.android.model.order.AcceptOrderResult;
import com.meituan.taxi.android.model.order.HistoryOrderEntry;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IOrderService {
    /**
     * orderId is a string here, as in the other order calls.
     */
    @GET("v1/order/getOrderDetail")
    Observable<OrderInfo> getOrderDetail(@Query("orderId") String orderId);

    /**
     * Both paging values pass through as given, with no bounds check in this interface.
     */
    @GET("v1/order/getOrderHistory")
    Observable<HistoryOrderEntry> getOrderHistory(@Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /** The new-order card's accept, at the driver's position; the same request as the grab screen's. */
    @FormUrlEncoded
    @POST("v1/order/riderAcceptOrder")
    Observable<AcceptOrderResult> acceptOrder(@Field("orderId") String orderId, @Field("dispatchId") String dispatchId, @Field("latitude") double latitude, @Field("longitude") double longitude);
}
