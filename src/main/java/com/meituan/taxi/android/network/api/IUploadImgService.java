/*
 * Declares a multipart image upload that returns a plain Call, not an Observable, so callers run
 * it themselves and get the body as a String.
 */
package com.meituan.taxi.android.network.api;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;

public interface IUploadImgService {
    @Multipart
    @POST("v1/upload/image")
    Call<String> uploadImage(@Part MultipartBody.Part file);
}
