package com.meituan.mss.net;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * Audio upload calls on the voice service: the signature for an MSS request, and the submission of
 * uploaded file urls for a stream.
 */
public interface IMssUrlService {

    @POST("inf/voice/mss/auth")
    Observable<MssResponse> getMssAuth(@Body MssAuthRequest request);

    @POST("inf/voice/mss/file/submit")
    Observable<MssResponse> submitMssFile(@Body MssFileRequest request);
}
