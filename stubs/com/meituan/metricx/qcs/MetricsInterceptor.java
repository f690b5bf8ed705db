package com.meituan.metricx.qcs;

import android.os.SystemClock;
import android.util.Log;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Stand-in for the maker's network metrics interceptor: times each call and logs its url, code
 * and duration (the metrics service it reports to can't be had here).
 */
public class MetricsInterceptor implements Interceptor {
    private static final String TAG = "MetricsInterceptor";

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = SystemClock.elapsedRealtime();
        RawResponse response = chain.proceed(request);
        Log.d(TAG, request.url() + " " + response.code() + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        return response;
    }
}
