/*
 * Retrofit service interface for five order endpoints: checkGetOrder and checkOrderCanShow answer
 * with a CheckOrderResult, getOrderInfo returns an OrderInfo, and riderAcceptOrder and
 * rejectDispatchOrder act on a dispatched order.
 */
package com.meituan.qcs.r.request.acceptorder;

import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.neworder.CheckOrderResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * Observable methods and Call methods are used differently: Call is a plain request to execute or
 * enqueue. Every method sends orderId; all but getOrderInfo also send dispatchId.
 */
public interface INewOrderApi {
    /**
     * GET, so both ids are sent in the query string.
     */
    @GET("v1/order/checkGetOrder")
    Observable<CheckOrderResult> checkAcceptOrder(@Query("orderId") String orderId, @Query("dispatchId") String dispatchId);

    /**
     * Form-encoded POST: the same two ids go in the request body as fields, not in the query
     * string.
     */
    @FormUrlEncoded
    @POST("v1/order/checkOrderCanShow")
    Call<CheckOrderResult> checkOrderCanShow(@Field("orderId") String orderId, @Field("dispatchId") String dispatchId);

    @GET("v1/order/getOrderInfo")
    Call<OrderInfo> getOrderInfo(@Query("orderId") String orderId);

    /**
     * Also sends latitude and longitude as doubles; the response is typed as Object, so no
     * response fields are mapped to a type.
     */
    @FormUrlEncoded
    @POST("v1/order/riderAcceptOrder")
    Observable<Object> acceptOrder(@Field("orderId") String orderId, @Field("dispatchId") String dispatchId, @Field("latitude") double latitude, @Field("longitude") double longitude);

    /**
     * Same ids as acceptOrder but no coordinates; the response is again typed as Object.
     */
    @FormUrlEncoded
    @POST("v1/order/rejectDispatchOrder")
    Observable<Object> rejectDispatchOrder(@Field("orderId") String orderId, @Field("dispatchId") String dispatchId);
}
