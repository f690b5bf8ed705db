package com.meituan.sankuai.navisdk.playback.upload.screenshot;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

/** The picture server's token service: an upload token for a business key. */
public interface GetToken {
    @GET("api/pic/token")
    Call<TokenItem> getToken(@Query("key") String key);
}
