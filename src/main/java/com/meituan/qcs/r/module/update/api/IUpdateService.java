/*
 * Declares the update-check request to legacy/appstatus, which returns an rx Observable of
 * UpdateInfo.
 */
package com.meituan.qcs.r.module.update.api;

import com.meituan.qcs.r.module.update.api.info.UpdateInfo;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IUpdateService {
    /**
     * Some query keys differ from the parameter names: userId goes out as userid, cityId as ci,
     * apiLevel as apilevel.
     */
    @GET("legacy/appstatus")
    Observable<UpdateInfo> checkUpdate(@Query("type") String type,
                              @Query("name") String name,
                              @Query("version") int version,
                              @Query("channel") String channel,
                              @Query("userid") String userId,
                              @Query("ci") long cityId,
                              @Query("apilevel") int apiLevel);
}
