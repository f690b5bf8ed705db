package com.meituan.sankuai.navisdk.playback.upload.screenshot;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Query;

/** The picture server's upload service: sends one picture with a token, answers its address. */
public interface IPicPost {
    @Multipart
    @POST("upload")
    Call<PicItem> getPicUrl(@Query("token") String token, @Query("expireTime") long expireTime, @Part MultipartBody.Part file);
}
