/*
 * Declares a GET that sends the app's type, name, version, channel, user, ci and API level as
 * query parameters and returns UpdateInfo for them.
 */
package com.meituan.taxi.android.network.api;

import com.meituan.taxi.android.model.update.UpdateInfo;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IUpdateService {
    @GET("legacy/appstatus")
    Observable<UpdateInfo> checkUpdate(
            @Query("type") String type,
            @Query("name") String name,
            @Query("version") int version,
            @Query("channel") String channel,
            @Query("userid") int userid,
            @Query("ci") long ci,
            @Query("apilevel") int apilevel
    );
}
