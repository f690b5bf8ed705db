package com.meituan.qcs.r.module.xvoice.api;

import com.meituan.qcs.r.module.xvoice.model.UploadVoiceBean;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * xVoice上传的api
 */
public interface IXVoiceService {

    /**
     * 录音上传接口
     */
    @FormUrlEncoded
    @POST("v1/common/safe/tape/init")
    Observable<UploadVoiceBean> getUploadVoiceUrl(@Field("orderUid") String orderUid);

    /**
     * 录音上传异常上报接口
     */
    @FormUrlEncoded
    @POST("v1/common/safe/tape/monitoring")
    Observable<Object> uploadAbnormal(@Field("tapeStatus") int tapeStatus,
                               @Field("orderUid") String orderUid,
                               @Field("latitude") double latitude,
                               @Field("longitude") double longitude);

}
