/*
 * Retrofit-style service for voice recording information. Both named calls post the same
 * DriverWaybillInfo body: one gets a VoiceInfo for starting and one a VoiceStopInfo for ending,
 * each as an rx Observable.
 */
package com.meituan.qcs.r.module.xvoice.api;

import com.meituan.qcs.r.module.xvoice.model.DriverWaybillInfo;
import com.meituan.qcs.r.module.xvoice.model.VoiceInfo;
import com.meituan.qcs.r.module.xvoice.model.VoiceStopInfo;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;

import rx.Observable;

public interface IVoiceInfoApi {
    /**
     * 获取录音信息
     */
    @POST("inf/voice/start/voice")
    Observable<VoiceInfo> getVoiceInfo(@Body DriverWaybillInfo driverWaybillInfo);

    /**
     * 获取录音结束的信息
     */
    @POST("inf/voice/shutdown/voice")
    Observable<VoiceStopInfo> getVoiceStopInfo(@Body DriverWaybillInfo driverWaybillInfo);

    /**
     * pos, orderId and orderStatus are filled into the path, with orderStatus after the literal s_
     * prefix, so orderStatus 3 gives the segment s_3.
     */
    @POST("fake/voice/{pos}/{orderId}/s_{orderStatus}")
    Observable<String> postOrderInfo(@Path("pos") String pos,
                              @Path("orderId") String orderId,
                              @Path("orderStatus") String orderStatus,
                              @Body DriverWaybillInfo driverWaybillInfo);
}
