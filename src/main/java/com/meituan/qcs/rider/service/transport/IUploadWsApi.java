package com.meituan.qcs.rider.service.transport;

import com.meituan.qcs.xchannel.model.AppStatusInfo;
import com.meituan.qcs.xchannel.model.LBSLocations;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * Location and app-status uploads over the long connection (the network module registers it with
 * the WebSocket retrofit factory); the bodies are the protobuf messages.
 */
public interface IUploadWsApi {
    @POST("v1/location/uploadLocation")
    Call<Object> uploadLocation(@Body LBSLocations.DriverLocations locations);

    @POST("v1/upload/appStatus")
    Call<Object> uploadAppStatus(@Body AppStatusInfo.AppStatus appStatus);
}
