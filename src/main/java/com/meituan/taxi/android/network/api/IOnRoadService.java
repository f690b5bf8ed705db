/*
 * Reports trip milestones and positions for an order to the server and fetches its live state.
 * Milestone calls are form POSTs that return Observables. getRealTimeOrderInfo and uploadLocation
 * return Call objects instead, which the caller must enqueue or execute itself. Arguments are
 * bound by parameter position, so each method's own order of coordinates matters.
 */
package com.meituan.taxi.android.network.api;

import com.meituan.qcs.r.module.bean.order.realtime.RealtimeOrderInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IOnRoadService {
    /**
     * Coordinates come longitude first here, unlike getRealTimeOrderInfo. locationJson is passed
     * as a ready-made string.
     */
    @FormUrlEncoded
    @POST("v1/travel/arriveDestination")
    Observable<Object> arriveDestination(@Field("orderId") String orderId, @Field("longitude") double longitude, @Field("latitude") double latitude, @Field("addressName") String addressName, @Field("locationJson") String locationJson);

    /**
     * Carries only the order and coordinates, with no address or locationJson.
     */
    @FormUrlEncoded
    @POST("v1/travel/arrivePassengerLocation")
    Observable<Object> arrivePassengerLocation(@Field("orderId") String orderId, @Field("longitude") double longitude, @Field("latitude") double latitude);

    @FormUrlEncoded
    @POST("v1/order/confirmShowOrder")
    Observable<Object> confirmShowOrder(@Field("orderId") String orderId, @Field("dispatchId") String dispatchId);

    /**
     * Latitude comes before longitude in this signature. remainDistance and remainTime are whole
     * numbers sent as query values.
     */
    @GET("v1/travel/getRealTimeOrderInfo")
    Call<RealtimeOrderInfo> getRealTimeOrderInfo(@Query("orderId") String orderId, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("remainDistance") int remainDistance, @Query("remainTime") int remainTime);

    @FormUrlEncoded
    @POST("v1/travel/passengerBoardingCar")
    Observable<Object> passengerBoardingCar(@Field("orderId") String orderId, @Field("longitude") double longitude, @Field("latitude") double latitude, @Field("addressName") String addressName, @Field("locationJson") String locationJson);

    /**
     * messageData is one prebuilt string, posted as a single form field.
     */
    @FormUrlEncoded
    @POST("v1/location/uploadEvent")
    Observable<Object> uploadEvent(@Field("messageData") String messageData);

    /**
     * Sends the same messageData field as uploadEvent, plus the driver's workStatus as an int.
     */
    @FormUrlEncoded
    @POST("v1/location/uploadLocation")
    Call<Object> uploadLocation(@Field("messageData") String messageData, @Field("workStatus") int workStatus);
}
