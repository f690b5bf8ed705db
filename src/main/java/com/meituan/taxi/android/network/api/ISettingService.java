/*
 * Posts user feedback text as form fields, with the phone type as an int and the app version and
 * phone details as strings.
 */
package com.meituan.taxi.android.network.api;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface ISettingService {
    @FormUrlEncoded
    @POST("v1/reviews/feedback")
    Observable<Object> submitFeedback(@Field("content") String content, @Field("phoneType") int phoneType, @Field("appVersion") String appVersion, @Field("phoneInfo") String phoneInfo);
}
