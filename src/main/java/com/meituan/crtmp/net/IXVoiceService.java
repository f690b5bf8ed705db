/*
 * Retrofit POST endpoints for voice channels, each delivered as an RxJava Observable that emits
 * the decoded response body.
 */
package com.meituan.crtmp.net;

import com.meituan.crtmp.net.model.ApiResponse;
import com.meituan.crtmp.net.model.QueryRequest;
import com.meituan.crtmp.net.model.StreamInfo;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * 网络请求定义
 */
public interface IXVoiceService {

    @POST("/inf/voice/alive/channel/create")
    Observable<StreamInfo> createStream();

    /**
     * The QueryRequest is sent as the request body.
     */
    @POST("/inf/voice/alive/channel/query")
    Observable<ApiResponse> queryStream(@Body QueryRequest requestBody);

}
