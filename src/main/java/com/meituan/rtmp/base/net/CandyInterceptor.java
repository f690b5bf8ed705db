/*
 * Retrofit interceptor that passes each request through CandyUtils, which may return a rewritten
 * URI and fill a map of extra headers. The request's content type, user agent, a copy of its
 * headers and, for methods with a body, the buffered body bytes go to the matching candyProcessor
 * call for POST, GET or any other method. When a new URI comes back, the request is rebuilt with
 * that URL plus the returned headers; otherwise the request continues unchanged.
 */
package com.meituan.rtmp.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.candy.CandyUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CandyInterceptor implements Interceptor {

    private Context context;

    public CandyInterceptor(Context context) {
        // Stores the application context rather than the one passed in, and uses it for every
        // later CandyUtils call.
        this.context = context.getApplicationContext();
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {

        // 用户请求
        Request req = chain.request();
        // Filled by CandyUtils with the headers that are added to the rewritten request.
        Map<String, String> resHeaders = new HashMap<>();
        // Snapshot of the original headers, passed only to the POST and other-method processors.
        Map<String, String> reqHeaders = new HashMap<>();

        String userAgent = req.header("User-Agent");
        String postHead = "";
        // The body's content type wins; the Content-Type header is only a fallback when the body
        // gives null or an empty string.
        if (req.body() != null && req.body().contentType() != null && req.body().contentType().length() > 0) {

            postHead = req.body().contentType();
        }
        if (TextUtils.isEmpty(postHead)) {

            //兼容postHead设置在header里面的情况
            postHead = req.header("Content-Type");
        }
        copyHeaders(reqHeaders, req);
        URI newURI = null;
        ByteArrayOutputStream bos = null;
        try {
            // 1. 请求 URI 的转换
            if (req.method().equalsIgnoreCase("post")) {
                bos = new ByteArrayOutputStream();
                req.body().writeTo(bos);
                byte[] data = bos.toByteArray();
                URI srcURI = new URI(req.url());
                newURI = CandyUtils.candyProcessorPost(context, srcURI, data, userAgent, postHead, resHeaders, reqHeaders);
                req = req.newBuilder().build();
            } else if (req.method().equalsIgnoreCase("get")) {
                URI srcURI = new URI(req.url());
                newURI = CandyUtils.candyProcessorGet(context, srcURI, userAgent, postHead, resHeaders);
            } else {
                RequestBody reqBody = req.body();
                bos = null;
                byte[] data = null;
                // A body whose contentLength is zero or negative is not read, so data stays null
                // and the processor gets no bytes.
                if (reqBody != null && reqBody.contentLength() > 0) {
                    bos = new ByteArrayOutputStream();
                    req.body().writeTo(bos);
                    data = bos.toByteArray();
                }
                URI srcURI = new URI(req.url());
                newURI = CandyUtils.candyProcessorOther(context, srcURI, data, userAgent, postHead, resHeaders, req.method(), reqHeaders);
            }
        } catch (URISyntaxException e) {
            //如果有URISyntaxException，作不处理
        } finally {
            // Runs even when URI parsing fails or writeTo throws, so the buffer is always closed.
            if (bos != null) {
                bos.close();
            }
        }

        // A malformed URL, swallowed above, or a processor returning null both end here and send
        // the request on unchanged.
        if (newURI == null) {
            return chain.proceed(req);
        }

        // 3. 替换请求 URI，再发起新的请求
        Request.Builder requestBuilder = req.newBuilder().url(newURI.toASCIIString());
        for (Map.Entry<String, String> entry : resHeaders.entrySet()) {

            // 将 CandyUtils 生成的 Http Headers 插入到新请求中
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        return chain.proceed(requestBuilder.build());
    }

    /**
     * Duplicate header names collapse into one map entry holding the last value; for example two
     * Cookie headers leave only the second in the map.
     */
    private void copyHeaders(Map<String, String> headers, Request req) {
        for (int i = 0, count = req.headers().size(); i < count; i++) {
            headers.put(req.headers().get(i).getName(), req.headers().get(i).getValue());
        }
    }
}
