/*
 * Declares the splash module's HTTP calls for Retrofit: an ad fetch sized to the screen, a
 * pre-agreement fetch and an app-list upload, each returned as an Observable.
 */
package com.meituan.qcs.r.module.splash.api;

import com.meituan.qcs.r.module.splash.model.AdvertisingInfo;
import com.meituan.qcs.r.module.splash.model.AgreementInfo;
import com.meituan.qcs.r.module.splash.model.AppListRequest;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * 调用Api接口
 */
public interface ISplashAPI {

    @GET("v1/ad/index")
    Observable<AdvertisingInfo> getAdvertisingInfo(@Query("length") int height, @Query("width") int width);

    @GET("common/preAgreement")
    Observable<AgreementInfo> getPreAgreements();

    @POST("v1/upload/applist")
    Observable<Object> uploadAppList(@Body AppListRequest request);
}
