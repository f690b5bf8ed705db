/*
 * Rewrites each outgoing request through CandyUtils before passing it down the chain. intercept
 * reads the user agent, content type and original URI and, depending on the HTTP method, the body,
 * then calls a POST, GET or other-method processor that may return a new URI and fills
 * extraHeaders. A non-null URI causes the request to be rebuilt with that URL plus the collected
 * headers; a null URI forwards the request as it stands. An IOException while reading the body
 * yields a NetworkResponse with status -1 instead of an error Observable.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.candy.CandyUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;
import rx.Observable;

public class CandyInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to every CandyUtils processor call; set once in the constructor.
     */
    private Context context;

    public CandyInterceptor(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "598b44ac73df6860ce38f110eead3b63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "598b44ac73df6860ce38f110eead3b63");
            return;
        }
        this.context = context;
    }

    @Override
    public Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        Request.Builder builder;
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2bc1f76aaf215ff95b709015e9c1bbd9", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "2bc1f76aaf215ff95b709015e9c1bbd9");
        }
        try {
            Request request = chain.request();
            URI uri;
            // Headers produced by Candy are collected here and added to the rewritten request
            Map<String, String> extraHeaders = new HashMap<>();
            // The full header map goes to the POST and other-method processors, while the GET
            // processor receives only the user agent, content type and extraHeaders.
            HashMap<String, String> headers = request.headers();
            String userAgent = request.headers().get("User-Agent");
            String contentType = request.headers().get("Content-Type");
            URI originalUri = HttpUrl.parse(request.url()).uri();
            // Method names are compared ignoring case, so "POST" and "post" take the same branch.
            if (request.method().equalsIgnoreCase("post")) {
                Buffer buffer = new Buffer();
                buffer.readFrom(request.input());
                byte[] body = buffer.readByteArray();
                // The same byte array is both processed and reattached below, so the processor
                // sees exactly the bytes that are sent.
                uri = CandyUtils.candyProcessorPost(this.context, originalUri, body, userAgent, contentType, extraHeaders, headers);
                // The body stream was consumed, so attach a fresh copy
                request = request.newBuilder().input(new ByteArrayInputStream(body)).build();
            } else if (request.method().equalsIgnoreCase("get")) {
                uri = CandyUtils.candyProcessorGet(this.context, originalUri, userAgent, contentType, extraHeaders);
            } else {
                // For other methods the body is read only when Content-Length parses to a positive
                // number; for a missing or empty header, "0", "-5" or "abc" (whose
                // NumberFormatException is swallowed) body stays null and the input stream is left
                // unread.
                String contentLength = request.headers().get("Content-Length");
                byte[] body = null;
                if (!TextUtils.isEmpty(contentLength)) {
                    try {
                        long parseLong = Long.parseLong(contentLength);
                        if (parseLong > 0) {
                            Buffer buffer = new Buffer();
                            buffer.readFrom(request.input());
                            byte[] bytes = buffer.readByteArray();
                            // The input stream has just been drained into the buffer, so it is
                            // replaced with a stream over the copied bytes.
                            request = request.newBuilder().input(new ByteArrayInputStream(bytes)).build();
                            body = bytes;
                        }
                    } catch (NumberFormatException e) {
                    }
                }
                uri = CandyUtils.candyProcessorOther(this.context, originalUri, body, userAgent, contentType, extraHeaders, request.method(), headers);
            }
            // A null result from any processor means no rewrite; extraHeaders is then ignored even
            // if the processor added entries.
            if (uri == null) {
                return chain.proceed(request);
            }
            // toASCIIString percent-encodes any non-ASCII characters before the URL is made; a
            // MalformedURLException here is an IOException and ends in the -1 response below.
            URL url = URI.create(uri.toASCIIString()).toURL();
            builder = request.newBuilder().url(url.toString());
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                builder.addHeaders(entry.getKey(), entry.getValue());
            }
            return chain.proceed(builder.build());
        } catch (IOException e) {
            // Errors are delivered as a normal response with status -1 and the exception attached,
            // so subscribers see onNext rather than onError.
            return Observable.just(new NetworkResponse.Builder().statusCode(-1).error(e).build());
        }
    }
}
