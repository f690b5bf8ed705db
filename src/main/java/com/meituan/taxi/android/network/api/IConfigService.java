/*
 * Declares the HTTP GET that fetches the app's global configuration as an Rx Observable.
 */
package com.meituan.taxi.android.network.api;

import com.meituan.taxi.android.model.config.GlobalConfig;
import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

public interface IConfigService {
    @GET("common/config/androidForTaxi")
    Observable<GlobalConfig> getConfig();

}
