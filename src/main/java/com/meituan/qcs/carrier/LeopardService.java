/*
 * Declares retrofit2 POST calls that send report data as the request body: a list of batches, a
 * single batch, or a prebuilt RequestBody. Each call yields a String response.
 */
package com.meituan.qcs.carrier;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.List;

public interface LeopardService {
    /**
     * 上报统计接口
     */
    @POST("https://ingest.example")
    Call<String> report(@Body List<ReportBatch> batchLst);

    /**
     * iot上报接口
     */
    @POST("https://telemetry.example")
    Call<String> iotReport(@Body ReportBatch reportBatch);

    /**
     * 上报统计接口
     */
    @POST("https://ingest.example")
    Call<String> reportRaw(@Body RequestBody reportBatch);
}
