/*
 * Declares the order and trip requests as a Retrofit interface. Each method returns an RxJava
 * Observable that runs its call when subscribed and emits the parsed response. GET methods put
 * their arguments in the query string, and every POST method is form-encoded, which its @Field
 * parameters need. The coordinate order of the parameters differs between methods, so callers pass
 * arguments by position and must follow each signature.
 */
package com.meituan.qcs.r.andorid.order.datasource.remote;

import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationLocation;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.cancel.CancelResponsibilityInfo;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelLiability;
import com.meituan.qcs.r.module.bean.order.pay.taxi.FraudPaymentInfo;
import com.meituan.qcs.r.module.bean.order.realtime.RealtimeOrderInfo;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * Order endpoints behind RemoteOrderDataSource. Paths are relative to the API base URL.
 */
public interface IGOrderAPI {

    /**
     * Longitude comes before latitude here, as in the three trip-progress posts that follow, while
     * getRealTimeOrderInfo and changeRoute take latitude first.
     */
    @GET("v1/order/getOrderInfo")
    Observable<OrderInfo> getOrderInfo(@Query("orderId") String orderId,
                                       @Query("longitude") double longitude,
                                       @Query("latitude") double latitude);

    /**
     * The response is typed Object, so callers get no parsed fields, only completion or an error.
     */
    @FormUrlEncoded
    @POST("v1/travel/arrivePassengerLocation")
    Observable<Object> arrivePassengerLocation(@Field("orderId") String orderId,
                                               @Field("longitude") double longitude,
                                               @Field("latitude") double latitude);

    /**
     * locationJson carries a JSON string as one form field, so it is URL-encoded along with the
     * others; source is sent as given.
     */
    @FormUrlEncoded
    @POST("v1/travel/passengerBoardingCar")
    Observable<Object> passengerBoardingCar(@Field("orderId") String orderId,
                                            @Field("longitude") double longitude,
                                            @Field("latitude") double latitude,
                                            @Field("source") String source,
                                            @Field("locationJson") String locationJson);

    /**
     * Same fields as passengerBoardingCar, sent to the arrival path.
     */
    @FormUrlEncoded
    @POST("v1/travel/arriveDestination")
    Observable<Object> arriveDestination(@Field("orderId") String orderId,
                                         @Field("longitude") double longitude,
                                         @Field("latitude") double latitude,
                                         @Field("source") String source,
                                         @Field("locationJson") String locationJson);

    /**
     * Each end is sent latitude then longitude, the reverse of getOrderInfo; the reply has the
     * same type as payedoffLine's.
     */
    @FormUrlEncoded
    @POST("v1/order/confirmOrderInfo")
    Observable<FraudPaymentInfo> confirmOrderInfo(@Field("orderId") String orderId,
                                                  @Field("distance") double distance,
                                                  @Field("startLatitude") double startLatitude,
                                                  @Field("startLongitude") double startLongitude,
                                                  @Field("endLatitude") double endLatitude,
                                                  @Field("endLongitude") double endLongitude);

    /**
     * The cancel code is an int field and the reason is free text.
     */
    @FormUrlEncoded
    @POST("v1/order/riderCancelOrder")
    Observable<OrderCancelLiability> riderCancelOrder(@Field("orderId") String orderId,
                                                      @Field("cancelCode") int cancelCode,
                                                      @Field("cancelReason") String cancelReason);

    /**
     * radius and maxCount are passed through without checks, and cityId is a string; latitude
     * precedes longitude.
     */
    @GET("v1/travel/getRealTimeOrderInfo")
    Observable<RealtimeOrderInfo> getRealTimeOrderInfo(@Query("orderId") String orderId,
                                                       @Query("latitude") double latitude,
                                                       @Query("longitude") double longitude,
                                                       @Query("radius") int radius,
                                                       @Query("maxCount") int maxCount,
                                                       @Query("cityId") String cityId);

    @GET("v1/order/getCancelReasonList")
    Observable<CancelResponsibilityInfo> getCancelReasonList(@Query("orderId") String orderId);

    /**
     * Unlike the other paths, this one is not under v1, and the request is keyed by userId instead
     * of an order id.
     */
    @FormUrlEncoded
    @POST("taxi/order/payedOffline")
    Observable<FraudPaymentInfo> payedoffLine(@Field("userId") String userId);

    /**
     * Sends the new destination's name, address, coordinates (latitude first), city name and
     * district code, and gets back a DestinationLocation.
     */
    @FormUrlEncoded
    @POST("v1/travel/changeRoute")
    Observable<DestinationLocation> changeRoute(@Field("orderId") String orderId,
                                                @Field("name") String name,
                                                @Field("address") String address,
                                                @Field("latitude") double latitude,
                                                @Field("longitude") double longitude,
                                                @Field("cityName") String cityName,
                                                @Field("districtCode") String districtCode);

    /**
     * Takes only the order id, as does activatePreOrder; neither reply is parsed into a type.
     */
    @FormUrlEncoded
    @POST("v1/order/rejectPreOrder")
    Observable<Object> rejectPreOrder(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("v1/order/activatePreOrder")
    Observable<Object> activatePreOrder(@Field("orderId") String orderId);

    /**
     * enabled is a boolean form field, the only field in this interface that is neither a number
     * nor a string.
     */
    @FormUrlEncoded
    @POST("v1/order/preOrderSwitch")
    Observable<Object> preOrderSwitch(@Field("orderId") String orderId,
                                      @Field("enabled") boolean enabled);
}
