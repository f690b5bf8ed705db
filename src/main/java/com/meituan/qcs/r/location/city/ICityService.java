/*
 * Declares the form-encoded POST that sends a latitude and longitude and yields one city-check
 * result as an Rx Observable.
 */
package com.meituan.qcs.r.location.city;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

public interface ICityService {
    @FormUrlEncoded
    @POST("v2/driver/checkCityOpen")
    rx.Observable<CityCheckResult> checkCityOpen(@Field("latitude") double latitude, @Field("longitude") double longitude);
}
