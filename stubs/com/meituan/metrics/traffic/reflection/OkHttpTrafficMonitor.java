package com.meituan.metrics.traffic.reflection;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the metrics SDK's traffic monitor: it adds an interceptor to the client that counts
 * the bytes of each request and response body it sees.
 */
public final class OkHttpTrafficMonitor {
    private static final AtomicLong requestBytes = new AtomicLong();
    private static final AtomicLong responseBytes = new AtomicLong();

    private OkHttpTrafficMonitor() {
    }

    public static void monitor(OkHttpClient client) {
        client.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (request.body() != null && request.body().contentLength() > 0) {
                    requestBytes.addAndGet(request.body().contentLength());
                }
                Response response = chain.proceed(request);
                if (response.body() != null && response.body().contentLength() > 0) {
                    responseBytes.addAndGet(response.body().contentLength());
                }
                return response;
            }
        });
    }

    public static long getRequestBytes() {
        return requestBytes.get();
    }

    public static long getResponseBytes() {
        return responseBytes.get();
    }
}
