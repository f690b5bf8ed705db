/*
 * Reads and changes driver work settings through one path. The GET returns WorkSettingInfo. Each
 * POST sends a request body whose "type" field tells the server which setting it carries.
 */
package com.meituan.taxi.android.network.api;

import com.meituan.taxi.android.model.worksetting.DispatchTypeRequestBody;
import com.meituan.taxi.android.model.worksetting.ReceiveDistanceRequestBody;
import com.meituan.taxi.android.model.worksetting.WorkSettingInfo;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface IWorkSettingService {
    @GET("v1/driverconfig/common")
    Observable<WorkSettingInfo> getWorkSettingInfo();

    /**
     * The body is serialized whole, including the inherited type field.
     */
    @POST("v1/driverconfig/common")
    Observable<Object> setDispatchType(@Body DispatchTypeRequestBody dispatchTypeRequestBody);

    @POST("v1/driverconfig/common")
    Observable<Object> setReceiveDistance(@Body ReceiveDistanceRequestBody receiveDistanceRequestBody);
}
