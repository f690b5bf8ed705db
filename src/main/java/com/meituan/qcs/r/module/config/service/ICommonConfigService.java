/*
 * Declares an HTTP GET call that fetches a DriverConfig from a full URL supplied at call time,
 * returned as an Rx Observable.
 */
package com.meituan.qcs.r.module.config.service;

import com.meituan.qcs.r.module.config.model.DriverConfig;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

public interface ICommonConfigService {
    @GET
    Observable<DriverConfig> getConfig(@Url String url);
}
