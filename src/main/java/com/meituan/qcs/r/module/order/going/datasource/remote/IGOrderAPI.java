/*
 * Declares the Retrofit endpoints for an order in progress: arriving at the passenger, boarding,
 * arriving at the destination, cancelling with reasons, confirming fees, paying offline or sending
 * payment, and fetching order and real-time info. Each method returns an rx Observable, so the
 * request is sent when it is subscribed. Every POST here is form-encoded, so each @Field becomes a
 * form key, while the GET methods put their arguments in the query string. Every endpoint is keyed
 * by orderId.
 */
package com.meituan.qcs.r.module.order.going.datasource.remote;

import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.cancel.CancelInfo;
import com.meituan.qcs.r.module.bean.order.pay.taxi.FraudPaymentInfo;
import com.meituan.qcs.r.module.bean.order.realtime.RealtimeOrderInfo;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IGOrderAPI {

    /**
     * Coordinates go as doubles, with address text and a location string in the locationJson
     * field; the Object body means callers only react to success or error.
     */
    @FormUrlEncoded
    @POST("v1/travel/passengerBoardingCar")
    Observable<Object> passengerBoardingCar(@Field("orderId") String orderId,
                                     @Field("longitude") double longitude,
                                     @Field("latitude") double latitude,
                                     @Field("addressName") String address,
                                     @Field("locationJson") String locationJson);

    /**
     * Sends only the order id and coordinates, with no address or location string, unlike the
     * boarding and destination calls.
     */
    @FormUrlEncoded
    @POST("v1/travel/arrivePassengerLocation")
    Observable<Object> arrivePassengerLocation(@Field("orderId") String orderId,
                                        @Field("longitude") double longitude,
                                        @Field("latitude") double latitude);


    @FormUrlEncoded
    @POST("v1/travel/arriveDestination")
    Observable<Object> arriveDestination(@Field("orderId") String orderId,
                                  @Field("longitude") double longitude,
                                  @Field("latitude") double latitude,
                                  @Field("addressName") String address,
                                  @Field("locationJson") String locationJson);

    /**
     * The reason list is fetched per order; riderCancelOrder then takes a numeric code and reason
     * text.
     */
    @GET("v1/order/getCancelReasonList")
    Observable<CancelInfo> getCancelReasonList(@Query("orderId") String orderId);

    @FormUrlEncoded
    @POST("v1/order/riderCancelOrder")
    Observable<Object> riderCancelOrder(@Field("orderId") String orderId,
                                 @Field("cancelCode") int cancelCode,
                                 @Field("cancelReason") String cancelReason);

    /**
     * The query puts latitude before longitude, the reverse of the POST calls; remaining distance
     * and time go as ints.
     */
    @GET("v1/travel/getRealTimeOrderInfo")
    Observable<RealtimeOrderInfo> getRealTimeOrderInfo(@Query("orderId") String orderId,
                                                  @Query("latitude") double latitude,
                                                  @Query("longitude") double longitude,
                                                  @Query("remainDistance") int remainDistance,
                                                  @Query("remainTime") int remainTime);

    /**
     * Each of the four fee parts is posted as its own double field, so all four must be supplied.
     */
    @FormUrlEncoded
    @POST("v1/order/confirmOrderInfo")
    Observable<Object> confirmOrderInfo(@Field("orderId") String orderId,
                                 @Field("highwayFee") double highwayFee,
                                 @Field("roadBridgeFee") double roadBridgeFee,
                                 @Field("parkingFee") double parkingFee,
                                 @Field("otherFee") double otherFee);

    /**
     * Uses the taxi/ path and, like sendPay, returns FraudPaymentInfo instead of an empty body.
     */
    @POST("taxi/order/payedOffline")
    @FormUrlEncoded
    Observable<FraudPaymentInfo> payedoffLine(@Field("orderId") String orderId);

    // 发送支付>欺诈接口
    @POST("taxi/order/sendPay")
    @FormUrlEncoded
    Observable<FraudPaymentInfo> sendPay(@Field("orderId") String orderId,
                                  @Field("commonFee") String commonFee,
                                  @Field("otherFee") String otherFee);

    /**
     * Reads the full OrderInfo for one order.
     */
    @GET("v1/order/getOrderInfo")
    Observable<OrderInfo> getOrderInfo(@Query("orderId") String orderId);
}
