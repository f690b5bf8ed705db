/*
 * Retrofit endpoint with one GET whose address comes from the url argument, sending the caller's
 * headers plus Accept: application/zip. The Observable sends the request only when subscribed and
 * yields the whole Response, status and headers included.
 */
package com.sankuai.waimai.alita.assistant.playground.autorefresh;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

import rx.Observable;

public interface TemplateDownloadService {
    @Headers("Accept: application/zip")
    @GET
    Observable<Response<ResponseBody>> downloadTemplate(@Url String url, @HeaderMap Map<String, String> headers);
}
