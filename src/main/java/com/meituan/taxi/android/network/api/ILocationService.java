/*
 * Declares one form-encoded POST that sends a latitude and longitude pair and returns the server's
 * LocationCity answer for that position.
 */
package com.meituan.taxi.android.network.api;

import com.meituan.taxi.android.model.location.LocationCity;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface ILocationService {

    @FormUrlEncoded
    @POST("v2/driver/checkCityOpen")
    Observable<LocationCity> checkCityOpen(@Field("latitude") double lat, @Field("longitude") double lng);
}
