package com.meituan.taxi.android.network.api;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;

import com.meituan.passport.pojo.User;

import rx.Observable;

public interface IAuthService {
    /**
     * The response body is ignored; only success or error matters.
     */
    @GET("auth/logout")
    Observable<Object> logout();

    /**
     * Returns a Call, so the caller chooses synchronous or queued execution.
     */
    @FormUrlEncoded
    @POST("auth/setToken")
    Call<String> setTokenCall(@Field("token") String token, @Field("deviceId") String deviceId, @Field("appType") int appType);

    /** Has the server call the mobile number and speak a sign-in code; only success or error matters. */
    @FormUrlEncoded
    @POST("auth/sendVoiceCode")
    Observable<Object> sendVoiceCode(@Field("mobile") String mobile);

    /** Checks the spoken code for the mobile number; answers with the passport user of that number. */
    @FormUrlEncoded
    @POST("auth/checkVoiceCode")
    Observable<User> checkVoiceCode(@Field("mobile") String mobile, @Field("code") String code);
}
