package com.meituan.taxi.android.network.api;

import com.meituan.qcs.r.module.homepage.module.DispatchTypeInfo;
import com.meituan.qcs.r.module.homepage.module.WorkStatusInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface IRiderService {
    @GET("v2/driver/getDispatchType")
    Observable<DispatchTypeInfo> getDispatchType();

    @GET("v2/driver/getWorkStatus")
    Call<WorkStatusInfo> getWorkStatus();

    /**
     * Same endpoint as getWorkStatus; only the return type differs.
     */
    @GET("v2/driver/getWorkStatus")
    Observable<WorkStatusInfo> getWorkStatusObservable();

    /**
     * Form-encoded under taxi/driver, unlike the JSON setReceiveDistance in IWorkSettingService.
     */
    @FormUrlEncoded
    @POST("taxi/driver/setReceiveDistance")
    Observable<Object> setReceiverDistance(@Field("receiveDistance") int receiveDistance);
}
