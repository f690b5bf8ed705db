/*
 * Rewrites each outgoing request through CandyUtils before it is sent. The body is read into
 * memory for POST and for other non-GET methods, and the request's headers are copied into a map.
 * The URL, user agent and content type then go to the CandyUtils processor that matches the HTTP
 * method. If that processor returns a URI, the request is rebuilt on that URI and every entry left
 * in the local headers map is added to it. Otherwise the request proceeds unchanged.
 */
package com.meituan.uploadfile.s3;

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
        // Keeps the application context rather than the one passed in, so an Activity handed to
        // the constructor is not retained.
        this.context = context.getApplicationContext();
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Starts empty and is passed to the CandyUtils processor; whatever entries it holds
        // afterwards become headers of the rewritten request.
        Map<String, String> headers = new HashMap<>();
        String userAgent = request.header("User-Agent");
        String contentType = "";

        RequestBody reqBody = request.body();
        // The body's own content type wins; the Content-Type header is read only when the body
        // gives none, and contentType may still end up null if that header is absent too.
        if (reqBody != null && reqBody.contentType() != null && reqBody.contentType().length() > 0) {
            contentType = reqBody.contentType();
        }

        if (TextUtils.isEmpty(contentType)) {
            contentType = request.header("Content-Type");
        }

        URI uri = null;
        ByteArrayOutputStream bos = null;
        // A snapshot of the original headers, passed to the POST and other-method processors but
        // not to the GET one.
        HashMap<String, String> signMap = new HashMap<String, String>();
        copyHeaders(signMap, request);

        try {
            if (request.method().equalsIgnoreCase("post")) {
                bos = new ByteArrayOutputStream();
                request.body().writeTo(bos);

                uri = CandyUtils.candyProcessorPost(this.context,
                        new URI(request.url()),
                        bos.toByteArray(),
                        userAgent,
                        contentType,
                        headers, signMap);
                request = request.newBuilder().build();
            } else if (request.method().equalsIgnoreCase("get")) {
                uri = CandyUtils.candyProcessorGet(this.context,
                        new URI(request.url()),
                        userAgent,
                        contentType,
                        headers);
            } else {
                byte[] array = null;
                // An empty body, or one whose length is unknown (contentLength of -1 or 0), is
                // passed as a null array and is never read.
                if (reqBody != null && reqBody.contentLength() > 0) {
                    bos = new ByteArrayOutputStream();
                    request.body().writeTo(bos);
                    array = bos.toByteArray();
                }
                uri = CandyUtils.candyProcessorOther(this.context,
                        new URI(request.url()),
                        array,
                        userAgent,
                        contentType,
                        headers,
                        request.method(),
                        signMap);
            }
        } catch (URISyntaxException e) {
            // no-op
        } finally {
            if (bos != null) {
                bos.close();
            }
        }
        // uri stays null when the request URL cannot be parsed as a URI or the processor returns
        // null; the request is then sent as it stands.
        if (uri == null) {
            return chain.proceed(request);
        }
        Request.Builder newRequest = request.newBuilder().url(uri.toASCIIString());

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // A header the builder rejects is skipped rather than failing the whole call.
            try {
                newRequest.addHeader(entry.getKey(), entry.getValue());
            } catch (Exception ignored) {
            }
        }

        return chain.proceed(newRequest.build());
    }

    private void copyHeaders(Map<String, String> headers, Request mRequest) {
        int headerSize = mRequest.headers().size();
        for (int i = 0; i < headerSize; i++) {
            // Headers that repeat a name collapse to the last value, since the map holds one value
            // per key.
            headers.put(mRequest.headers().get(i).getName(), mRequest.headers().get(i).getValue());
        }
    }
}
