/*
 * Passes each retrofit2 request through CandyUtils before sending it; CandyUtils may return a
 * rewritten URI and fill a map with extra headers. intercept gathers the User-Agent, the content
 * type and a copy of the request headers. It then picks candyProcessorPost, candyProcessorGet or
 * candyProcessorOther by HTTP method, case-insensitively. The POST branch and, when a body is
 * present, the other-method branch read the body with readBody and rebuild the request around
 * those bytes. A non-null URI sends the request to that address with the collected headers added;
 * a null URI sends it unchanged.
 */
package com.meituan.taxi.android.network.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.candy.CandyUtils;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.IoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求经过CandyUtils处理后再发出
 */
public class MtRetrofitCandyInterceptor implements Interceptor {

    public static ChangeQuickRedirect patchRedirect;
    private Context appContext;

    public MtRetrofitCandyInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d33e8d7fca30552f2debfe1e679f4112", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d33e8d7fca30552f2debfe1e679f4112", new Class[0], Void.TYPE);
        } else {
            this.appContext = AppContext.getContext();
        }
    }

    /**
     * Header names map to values, so for a repeated header only the last value survives.
     */
    private void copyHeaders(Map<String, String> map, Request request) {
        if (PatchProxy.isSupport(new Object[]{map, request}, this, patchRedirect, false, "ff9501ab0c976b4b1eac4fe136abf5f4", 4611686018427387904L, new Class[]{Map.class, Request.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map, request}, this, patchRedirect, false, "ff9501ab0c976b4b1eac4fe136abf5f4", new Class[]{Map.class, Request.class}, Void.TYPE);
            return;
        }
        int size = request.headers().size();
        for (int i = 0; i < size; i++) {
            map.put(request.headers().get(i).getName(), request.headers().get(i).getValue());
        }
    }

    /**
     * Writes the whole body into memory and returns the bytes; request.body() must be non-null.
     * The stream is closed on both success and failure, and any error is rethrown unchanged.
     */
    private byte[] readBody(Request request) throws IOException {
        if (PatchProxy.isSupport(new Object[]{request}, this, patchRedirect, false, "c68611dd75afcd3d0d7c9ec59b690b46", 4611686018427387904L, new Class[]{Request.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{request}, this, patchRedirect, false, "c68611dd75afcd3d0d7c9ec59b690b46", new Class[]{Request.class}, byte[].class);
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] byteArray;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            request.body().writeTo(byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            if (byteArrayOutputStream != null) {
                IoUtils.closeQuietly(byteArrayOutputStream);
            }
            throw th;
        }
        IoUtils.closeQuietly(byteArrayOutputStream);
        return byteArray;
    }

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, patchRedirect, false, "60df3ff0a8f156fdb9255ef7e174ddab", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, RawResponse.class)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, patchRedirect, false, "60df3ff0a8f156fdb9255ef7e174ddab", new Class[]{Interceptor.Chain.class}, RawResponse.class);
        }
        Request request = chain.request();
        // hashMap collects headers produced by CandyUtils and is added to the outgoing request.
        // hashMap2 holds the request's own headers via copyHeaders and is passed only to the POST
        // and other-method processors.
        Map<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMap2 = new HashMap<>();
        String header = request.header("User-Agent");
        String contentType = request.body() == null ? "" : request.body().contentType();
        // Uses the body's content type when it is non-empty, otherwise the Content-Type header,
        // which may be null.
        String str = TextUtils.isEmpty(contentType) ? request.header("Content-Type") : contentType;
        copyHeaders(hashMap2, request);
        URI uri = HttpUrl.parse(request.url()).uri();
        if (request.method().equalsIgnoreCase("post")) {
            byte[] readBody = readBody(request);
            uri = CandyUtils.candyProcessorPost(this.appContext, uri, readBody, header, str, hashMap, hashMap2);
            // Rebuilds the request from the bytes just read, so the body sent downstream is
            // exactly what CandyUtils saw, labelled with the same content type.
            request = request.newBuilder().body(RequestBodyBuilder.build(readBody, str)).build();
        } else if (request.method().equalsIgnoreCase("get")) {
            uri = CandyUtils.candyProcessorGet(this.appContext, uri, header, str, hashMap);
        } else {
            // For other methods the body is read only if it exists and reports a length above 0.
            // Otherwise CandyUtils gets null and the request keeps its original body.
            byte[] readBody2 = (request.body() == null || request.body().contentLength() <= 0) ? null : readBody(request);
            if (readBody2 != null) {
                request = request.newBuilder().body(RequestBodyBuilder.build(readBody2, str)).build();
            }
            uri = CandyUtils.candyProcessorOther(this.appContext, uri, readBody2, header, str, hashMap, request.method(), hashMap2);
        }
        // A null URI means no rewrite: the request goes on as is, without any headers CandyUtils
        // may have put in hashMap.
        if (uri == null) {
            return chain.proceed(request);
        }
        // toASCIIString percent-encodes any non-ASCII characters in the URI. CandyUtils headers
        // are then added on top of the request's existing ones.
        Request.Builder url = request.newBuilder().url(uri.toASCIIString());
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            url.addHeader(entry.getKey(), entry.getValue());
        }
        return chain.proceed(url.build());
    }
}
