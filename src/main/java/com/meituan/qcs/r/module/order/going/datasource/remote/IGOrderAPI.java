package com.meituan.qcs.r.module.order.going.datasource.remote;

import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.cancel.CancelInfo;
import com.meituan.qcs.r.module.bean.order.pay.taxi.FraudPaymentInfo;
import com.meituan.qcs.r.module.bean.order.realtime.RealTimeOrderDetail;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.c_2;

/**
 * Paths have no leading slash, so they resolve under the base URL's path rather than replacing it.
 */
public interface IGOrderAPI {

    @FormUrlEncoded
    @POST("v1/travel/passengerBoardingCar")
    c_2<Object> passengerBoardingCar(@Field("orderId") String orderId,
                                     @Field("longitude") double longitude,
                                     @Field("latitude") double latitude,
                                     @Field("addressName") String address,
                                     @Field("locationJson") String locationJson);

    @FormUrlEncoded
    @POST("v1/travel/arrivePassengerLocation")
    c_2<Object> arrivePassengerLocation(@Field("orderId") String orderId,
                                        @Field("longitude") double longitude,
                                        @Field("latitude") double latitude);


    @FormUrlEncoded
    @POST("v1/travel/arriveDestination")
    c_2<Object> arriveDestination(@Field("orderId") String orderId,
                                  @Field("longitude") double longitude,
                                  @Field("latitude") double latitude,
                                  @Field("addressName") String address,
                                  @Field("locationJson") String locationJson);

    @GET("v1/order/getCancelReasonList")
    c_2<CancelInfo> getCancelReasonList(@Query("orderId") String orderId);

    @FormUrlEncoded
    @POST("v1/order/riderCancelOrder")
    c_2<Object> riderCancelOrder(@Field("orderId") String orderId,
                                 @Field("cancelCode") int cancelCode,
                                 @Field("cancelReason") String cancelReason);

    /**
     * Latitude comes before longitude here, unlike the POST methods, so callers must pass the
     * arguments in this order.
     */
    @GET("v1/travel/getRealTimeOrderInfo")
    c_2<RealTimeOrderDetail> getRealTimeOrderInfo(@Query("orderId") String orderId,
                                                  @Query("latitude") double latitude,
                                                  @Query("longitude") double longitude,
                                                  @Query("remainDistance") int remainDistance,
                                                  @Query("remainTime") int remainTime);

    /**
     * The fees are primitive doubles, so every field is always sent and none can be left out.
     */
    @FormUrlEncoded
    @POST("v1/order/confirmOrderInfo")
    c_2<Object> confirmOrderInfo(@Field("orderId") String orderId,
                                 @Field("highwayFee") double highwayFee,
                                 @Field("roadBridgeFee") double roadBridgeFee,
                                 @Field("parkingFee") double parkingFee,
                                 @Field("otherFee") double otherFee);

    /**
     * The taxi/ endpoints sit outside v1/ and return FraudPaymentInfo; sendPay takes its fees as
     * strings, so their formatting is up to the caller.
     */
    @POST("taxi/order/payedOffline")
    @FormUrlEncoded
    c_2<FraudPaymentInfo> payedoffLine(@Field("orderId") String orderId);

    // 发送支付>欺诈接口
    @POST("taxi/order/sendPay")
    @FormUrlEncoded
    c_2<FraudPaymentInfo> sendPay(@Field("orderId") String orderId,
                                  @Field("commonFee") String commonFee,
                                  @Field("otherFee") String otherFee);

    @GET("v1/order/getOrderInfo")
    c_2<OrderInfo> getOrderInfo(@Query("orderId") String orderId);
}
