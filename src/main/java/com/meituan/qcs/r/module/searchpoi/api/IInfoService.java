/*
 * Declares the HTTP endpoints the POI search module calls, in Retrofit style. Each method maps to
 * a relative path and returns an rx Observable that emits the parsed response. GET methods send
 * their arguments as query parameters, and the FormUrlEncoded POST methods send them as form
 * fields. getCityList and searchCity share one path and differ only by the searchKeyword query.
 */
package com.meituan.qcs.r.module.searchpoi.api;

import com.meituan.qcs.r.module.searchpoi.model.CityList;
import com.meituan.qcs.r.module.searchpoi.model.CityOnlineStatus;
import com.meituan.qcs.r.module.searchpoi.model.PoiLocation;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

public interface IInfoService {

    @GET("v1/geo/getDestinationHistory")
    Observable<List<PoiLocation>> getHistoryPoiLocationNew();

    @GET("v1/info/getCityList")
    Observable<CityList> getCityList();

    @GET("v1/info/getCityList")
    Observable<CityList> searchCity(@Query("searchKeyword") String searchKeyword);

    @GET("v2/driver/checkCityOnline")
    Observable<CityOnlineStatus> checkCityOnline(@Query("cityId") long cityId);

    @FormUrlEncoded
    @POST("direct/getDirectOrderSettingHistory")
    Observable<List<PoiLocation>> getHistoryPoiLocation(@Field("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("v1/geo/searchLocation")
    Observable<List<PoiLocation>> searchPoiLocation(@Field("cityName") String cityName,
                                             @Field("locationName") String locationName,
                                             @Field("mapProvider") int mapProvider);

    /**
     * This path begins with a slash, so standard relative URL resolution places it at the host
     * root rather than under the base URL's path. The other paths here have no leading slash.
     */
    @GET("/r/api/gateway/transportpower/checkByWayOrderCoordinate")
    Observable<Object> checkDirectOrderDestination(@Query("longitude") double longitude,
                                                 @Query("latitude") double latitude,
                                                 @Query("byWayOrderLongitude") double byWayOrderLongitude,
                                                 @Query("byWayOrderLatitude") double byWayOrderLatitude);
}
