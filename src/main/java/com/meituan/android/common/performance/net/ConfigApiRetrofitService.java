package com.meituan.android.common.performance.net;

import com.meituan.android.common.performance.config.ConfigResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.Map;

/** The performance SDK's config request: the report settings for the app that the query names. */
public interface ConfigApiRetrofitService {
    @GET("config")
    Call<ConfigResult.ConfigData> getConfig(@QueryMap Map<String, String> query);
}
