/*
 * Declares two report uploads as POST requests whose address comes from the url argument and whose
 * RequestBody is sent unconverted. Both ask for UTF-8 responses, and only the crash upload also
 * declares gzip content encoding.
 */
package com.meituan.android.common.performance.net;

import com.meituan.android.common.performance.report.ReportModels;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.AUTODOWNGRADE;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

public interface ReportApiRetrofitService {

    @AUTODOWNGRADE
    @Headers("Accept-Charset: UTF-8")
    @POST
    Call<ReportModels.ReportResponse> postPerfData(@Url String url, @Body RequestBody perfData);


    @Headers({"Accept-Charset: UTF-8",
            "Content-Encoding: gzip"})
    @POST
    Call<ReportModels.ReportResponse> postCrashData(@Url String url, @Body RequestBody crashData);



}
