/*
 * Measures the approximate size of each request and its response, headers plus body, and passes
 * both with the URL to TrafficReporter after the response returns.
 */
package com.meituan.rtmp.base.net;

import android.text.TextUtils;

import com.meituan.rtmp.base.traffic.TrafficReporter;
import com.meituan.rtmp.base.util.StringUtils;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;

public class TrafficInterceptor implements Interceptor {
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long reqLen = 0;

        // Measured before proceeding, from the request as it reaches this interceptor.
        reqLen += getHeadersSize(request.headers());
        reqLen += getBodySize(request.body());

        RawResponse response = chain.proceed(request);
        long resLen = 0;
        resLen += getHeadersSize(response.headers());
        // Response body size comes from contentLength rather than from reading the body, so the
        // stream is left for the caller.
        resLen += response.body() == null ? 0 : response.body().contentLength();

        TrafficReporter.getInstance().onReport(request.url(), resLen, reqLen);
        return response;
    }


    /**
     * Sums StringUtils.utf8Length of each non-empty name and value, skipping null headers; for
     * example "token: abc" adds 5 + 3 = 8, with no separator counted.
     */
    private int getHeadersSize(List<Header> headers) {
        if (headers == null || headers.isEmpty()) {
            return 0;
        }
        int size = 0;
        for (Header header : headers) {
            if (header == null) {
                continue;
            }
            if (!TextUtils.isEmpty(header.getName())) {
                size += StringUtils.utf8Length(header.getName());
            }
            if (!TextUtils.isEmpty(header.getValue())) {
                size += StringUtils.utf8Length(header.getValue());
            }
        }
        return size;
    }

    private long getBodySize(RequestBody body) {
        return body == null ? 0 : body.contentLength();
    }
}
