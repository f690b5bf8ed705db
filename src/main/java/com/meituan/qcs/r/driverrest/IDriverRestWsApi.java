package com.meituan.qcs.r.driverrest;

import com.meituan.qcs.xchannel.model.DriverStatus;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * Reports the driver's rest status over the websocket channel.
 */
public interface IDriverRestWsApi {

    @POST("v1/driver/rest/status")
    Call<Object> uploadDriverStatus(@Body DriverStatus.Status status);
}
