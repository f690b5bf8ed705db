package com.meituan.qcs.r.module.login.network.api;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * The driver's sign-in token service: hands the passport token and the device to the server.
 */
public interface IAuthService {
    @FormUrlEncoded
    @POST("auth/setToken")
    Observable<Response<String>> setTokenCall(@Field("token") String token, @Field("deviceId") String deviceId, @Field("appType") int appType);

    @POST("auth/logout")
    Observable<Object> logout();
}
