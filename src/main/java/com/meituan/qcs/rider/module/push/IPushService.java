package com.meituan.qcs.rider.module.push;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * Reports the device's push token (its channel name, env and device id) to the driver server.
 */
public interface IPushService {
    @FormUrlEncoded
    @POST("v1/push/reportToken")
    Observable<Object> reportPushToken(@Field("pushType") String pushType, @Field("pushToken") String token,
            @Field("env") int env, @Field("deviceId") String deviceId);
}
