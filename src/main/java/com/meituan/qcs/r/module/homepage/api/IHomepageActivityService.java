package com.meituan.qcs.r.module.homepage.api;

import com.meituan.qcs.r.module.homepage.model.HomepageConfig;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * The home page's activity requests: the home components' config (by the version the app holds)
 * and the station the driver picks to wait for orders at.
 */
public interface IHomepageActivityService {
    @GET("v1/homepage/componentConfig")
    Observable<HomepageConfig> getComponentConfig(@Query("configVersion") String configVersion);

    @POST("v1/homepage/listenOrderLocation")
    @FormUrlEncoded
    Observable<Object> uploadListenerOrderLocation(@Field("pushScene") String pushScene, @Field("itemKey") String itemKey);
}
