/*
 * Declares one HTTP POST to the relative path fe_perf that sends a raw request body and returns a
 * Call yielding a LogUploadModel.LogUploadResponse.
 */
package com.meituan.android.common.babel.network;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;

public interface LogUploadService {
    /**
     * Upload logs as a gzip-encoded body.
     * fixHeader is "Content-Encoding:gzip".
     */
    @Headers("Content-Encoding:gzip")
    @POST("fe_perf")
    Call<LogUploadModel.LogUploadResponse> postLogData(@Body RequestBody body);
}
