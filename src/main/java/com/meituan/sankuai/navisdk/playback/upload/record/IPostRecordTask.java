/*
 * Declares the Retrofit endpoint that POSTs a playback record as a raw Gson JSON body and decodes
 * the reply into a RecordResponse.
 */
package com.meituan.sankuai.navisdk.playback.upload.record;

import com.google.gson.JsonObject;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

public interface IPostRecordTask {

    @POST("api/navi/navi_tool/playback/postV2")
    Call<RecordResponse> postRecordTask(@Body JsonObject body);
}
