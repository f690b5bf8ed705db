/*
 * Retrofit-style service with one POST call that sends a VadBean body and emits the untyped
 * response as an rx Observable.
 */
package com.meituan.qcs.r.module.xvoice.api;

import com.meituan.qcs.r.module.xvoice.vad.VadBean;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * VAD数据上报
 */
public interface IVadApi {

    @POST("gateway/security/vad/result/report")
    Observable<Object> reportVadResult(@Body VadBean vadBean);

}
