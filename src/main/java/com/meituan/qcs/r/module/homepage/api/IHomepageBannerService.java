/*
 * Retrofit service whose one call fetches the home page banners as an rx Observable.
 */
package com.meituan.qcs.r.module.homepage.api;

import com.meituan.qcs.r.module.homepage.model.CommonBanner;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

/**
 * The home page's banners of one placement.
 */
public interface IHomepageBannerService {
    /**
     * The placement goes in the query string, and the reply is a list of banners.
     */
    @GET("v1/banner/list")
    Observable<List<CommonBanner>> getBanner(@Query("placement") String placement);
}
