/*
 * Declares a POST to v1/upload/appStatus that sends one DriverStateInfo as the request body.
 */
package com.meituan.qcs.driver.service.monitor;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

public interface IAppStateUploadApi {
    @POST(value = "v1/upload/appStatus")
    public rx.Observable<Object> uploadAppStatus(@Body DriverStateInfo driverStateInfo);
}
