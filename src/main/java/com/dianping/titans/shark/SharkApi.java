package com.dianping.titans.shark;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import org.json.JSONObject;

/**
 * The page's requests that the shark bridge sends for it: a GET, and a POST of text or JSON,
 * each with the page's cookies.
 */
public interface SharkApi {

    @GET
    Call<ResponseBody> doGet(@Url String url, @Header("Cookie") String cookie);

    @POST
    Call<ResponseBody> doPost(@Url String url, @Header("Content-Type") String contentType,
                              @Header("Cookie") String cookie, @Body String data);

    @POST
    Call<ResponseBody> doPost(@Url String url, @Header("Content-Type") String contentType,
                              @Header("Cookie") String cookie, @Body JSONObject data);
}
