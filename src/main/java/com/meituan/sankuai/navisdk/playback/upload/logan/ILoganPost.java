/*
 * Declares one POST endpoint that sends a JSON object as the request body and parses the reply
 * into a ResponseItem.
 */
package com.meituan.sankuai.navisdk.playback.upload.logan;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.playback.upload.ResponseItem;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

public interface ILoganPost {
    @POST("api/navi/task/logan/post")
    Call<ResponseItem> loganPost(@Body JsonObject jsonObject);
}
