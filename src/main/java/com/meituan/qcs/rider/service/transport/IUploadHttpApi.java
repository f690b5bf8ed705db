/*
 * Declares two form-encoded POSTs to the same location-upload path, each sending message data and
 * a work status; the second also passes a per-request timeout in a header.
 */
package com.meituan.qcs.rider.service.transport;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.POST;

public interface IUploadHttpApi {
    @POST("v1/location/uploadLocation")
    @FormUrlEncoded
    Call<Object> uploadLocation(@Field("messageData") String info, @Field("workStatus") int workStatus);

    @POST("v1/location/uploadLocation")
    @FormUrlEncoded
    Call<Object> uploadLocation(@Field("messageData") String info, @Field("workStatus") int workStatus, @Header("retrofit-mt-request-timeout") String timeout);
}
