/*
 * Reads the driver's dispatch type and work status, and sets the receive distance.
 */
package com.meituan.taxi.android.network.api;

import com.meituan.qcs.r.module.homepage.model.DispatchType2;
import com.meituan.qcs.r.module.homepage.model.WorkStatus;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface IRiderService {
    @GET("v2/driver/getDispatchType")
    Observable<DispatchType2> getDispatchType();

    /**
     * Uses the same endpoint as getWorkStatusObservable. The Call form suits callers that run the
     * request themselves, and the Observable form suits Rx chains.
     */
    @GET("v2/driver/getWorkStatus")
    Call<WorkStatus> getWorkStatus();

    @GET("v2/driver/getWorkStatus")
    Observable<WorkStatus> getWorkStatusObservable();

    /**
     * Posts the distance as a form field to its own path, unlike
     * IWorkSettingService.setReceiveDistance, which sends a JSON body.
     */
    @FormUrlEncoded
    @POST("taxi/driver/setReceiveDistance")
    Observable<Object> setReceiverDistance(@Field("receiveDistance") int receiveDistance);
}
