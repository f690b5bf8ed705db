package com.meituan.qcs.r.plugins.network;

import com.google.gson.JsonElement;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

import rx.Observable;

/**
 * The requests that Flutter pages send through the native network: any url, GET with query
 * parameters, POST as form fields or as a JSON body; the timeout (milliseconds) goes in the
 * request-timeout header.
 */
public interface IFlutterNetworkSerivce {

    @GET
    Observable<JsonElement> getNetwork(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getNetwork(@Url String url, @QueryMap Map<String, Object> params,
            @Header("retrofit-mt-request-timeout") String timeout);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> postNetwork(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> postNetwork(@Url String url, @FieldMap Map<String, Object> params,
            @Header("retrofit-mt-request-timeout") String timeout);

    @POST
    Observable<JsonElement> postBodyNetwork(@Url String url, @Body Map<String, Object> params);

    @POST
    Observable<JsonElement> postBodyNetwork(@Url String url, @Body Map<String, Object> params,
            @Header("retrofit-mt-request-timeout") String timeout);
}
