/*
 * Declares the setting module's backend endpoints as annotated methods for a Retrofit-style client
 * to implement.
 */
package com.meituan.qcs.r.android.module.setting.api;

import com.meituan.qcs.r.android.module.setting.model.AboutConfig;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * @Description
 * 当前Module中的所有后台接口请写到这里。
 */
public interface ISettingApi {

    /**
     * Adds cityId as a query parameter: cityId 10 requests v1/config/about?cityId=10, and the
     * response is emitted through the Observable as an AboutConfig.
     */
    @GET("v1/config/about")
    Observable<AboutConfig> getAboutConfig(@Query("cityId") int cityId);
}
