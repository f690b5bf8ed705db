/*
 * Asks the server about a push token by posting it with an integer pushType as form fields, then
 * reads the answer into PushTokenStatus.result.
 */
package com.meituan.taxi.android.network.api;

import com.meituan.taxi.android.model.push.PushTokenStatus;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface ICheckService {
    @FormUrlEncoded
    @POST("check/isPushTokenValid")
    Observable<PushTokenStatus> isPushTokenValid(@Field("pushToken") String pushToken, @Field("pushType") int pushType);
}
