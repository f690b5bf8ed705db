/*
 * Declares the HTTP endpoints for the auto-test flow: a streamed download from any absolute URL, a
 * multipart file upload, and creating and then updating a run-state result record by its numeric
 * ID. Each method only returns a Call, which the caller must execute or enqueue.
 */
package com.sankuai.waimai.alita.assistant.autotest.net;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.http.Url;

public interface FileRetrofitService {

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @Multipart
    @POST("v1/uploadOutput/")
    Call<ResponseBody> uploadFile(@Part MultipartBody.Part file);

    @POST("v1/smartauto/result/")
    Call<ResponseBody> createRunState(@Body RequestBody body);

    /**
     * The id is substituted into the path, e.g. id 42 gives v1/smartauto/result/42/.
     */
    @PUT("v1/smartauto/result/{id}/")
    Call<ResponseBody> updateRunState(@Path("id") int id, @Body RequestBody body);
}
