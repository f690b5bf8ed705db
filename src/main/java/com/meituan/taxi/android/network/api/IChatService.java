/*
 * Declares chat-related HTTP calls as Retrofit-style methods. Each returns an rx Observable that
 * the caller subscribes to. GET methods send their arguments as query parameters, while the
 * form-encoded POSTs send them as form fields.
 */
package com.meituan.taxi.android.network.api;

import com.meituan.taxi.android.model.chat.ArrivePassengerIMExtraMessage;
import com.meituan.taxi.android.model.chat.TripChatMetaInfo;
import com.meituan.taxi.android.model.chat.VirtualTelInfo;
import com.meituan.taxi.android.model.rider.PassengerInfo;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IChatService {
    @GET("v1/im/list")
    Observable<ArrivePassengerIMExtraMessage> getInsertImMsg(@Query("orderId") String orderId, @Query("type") String type);

    /**
     * Looks up by a numeric chat uid and maps the reply onto PassengerInfo's passengerId and
     * passengerAvatar.
     */
    @GET("chat/getPassengerChatMetaInfo")
    Observable<PassengerInfo> getPassengerChatMetaInfo(@Query("passengerChatUid") long passengerChatUid);

    @GET("chat/getTripChatMetaInfo")
    Observable<TripChatMetaInfo> getTripChatMetaInfo(@Query("orderId") String orderId);

    /**
     * Sends the order id with a phone number and answers with a VirtualTelInfo for that pair.
     */
    @FormUrlEncoded
    @POST("v1/telephone/virtual")
    Observable<VirtualTelInfo> getVirtualTelNo(@Field("orderId") String orderId, @Field("telephone") String telephone);

    /**
     * Brand and series go as free strings beside the numeric orderStatus.
     */
    @FormUrlEncoded
    @POST("chat/reportMobileChatEvent")
    Observable<Object> reportMobileChatEvent(@Field("orderId") String orderId, @Field("orderStatus") int orderStatus, @Field("mobileBrand") String mobileBrand, @Field("mobileSeries") String mobileSeries);

    /**
     * Takes no arguments, so nothing from the caller enters the request. The annotation fixes the
     * JSON Content-Type header.
     */
    @POST("chat/setChatUserInfo")
    @Headers({"Content-Type: application/json"})
    Observable<Object> setChatUserInfo();
}
