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

import rx.c_2;

public interface IInfoService {

    @GET("v1/geo/getDestinationHistory")
    c_2<List<PoiLocation>> getHistoryPoiLocationNew();

    @GET("v1/info/getCityList")
    c_2<CityList> getCityList();

    @GET("v1/info/getCityList")
    c_2<CityList> searchCity(@Query("searchKeyword") String searchKeyword);

    @GET("v2/driver/checkCityOnline")
    c_2<CityOnlineStatus> checkCityOnline(@Query("cityId") long cityId);

    @FormUrlEncoded
    @POST("direct/getDirectOrderSettingHistory")
    c_2<List<PoiLocation>> getHistoryPoiLocation(@Field("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("v1/geo/searchLocation")
    c_2<List<PoiLocation>> searchPoiLocation(@Field("cityName") String cityName,
                                             @Field("locationName") String locationName,
                                             @Field("mapProvider") int mapProvider);

    @GET("/r/api/gateway/transportpower/checkByWayOrderCoordinate")
    c_2<Object> checkDirectOrderDestination(@Query("longitude") double longitude,
                                                 @Query("latitude") double latitude,
                                                 @Query("byWayOrderLongitude") double byWayOrderLongitude,
                                                 @Query("byWayOrderLatitude") double byWayOrderLatitude);
}
