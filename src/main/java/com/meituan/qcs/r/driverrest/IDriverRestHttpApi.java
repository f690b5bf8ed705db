package com.meituan.qcs.r.driverrest;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * description:强制休息开关
 */
public interface IDriverRestHttpApi {
    /**
     * @param status 1 turns forced rest on, 2 turns it off
     */
    @FormUrlEncoded
    @POST("v1/driver/setDriverRest")
    Observable<Object> setDriverRest(@Field("status") int status);
}
