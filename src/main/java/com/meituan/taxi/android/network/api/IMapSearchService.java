/*
 * Requests a driving route between two points as a GET. Every argument, including output, callback
 * and key, goes into the query string unchanged as a string.
 */
package com.meituan.taxi.android.network.api;

import com.meituan.taxi.android.model.location.DrivingSearchResponse;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IMapSearchService {
    @GET("ws/direction/v1/driving")
    Observable<DrivingSearchResponse> drivingSearch(@Query("from") String from, @Query("to") String to, @Query("policy") String policy, @Query("output") String output, @Query("callback") String callback, @Query("key") String key);
}
