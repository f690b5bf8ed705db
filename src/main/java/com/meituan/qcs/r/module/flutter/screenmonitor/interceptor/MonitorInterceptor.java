package com.meituan.qcs.r.module.flutter.screenmonitor.interceptor;

import com.meituan.qcs.logger.Logger;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * 监控Flutter页面的网络请求: a call that fails or answers with an error code is traced under the
 * screen monitor's tag, so a blank page can be matched with the request behind it.
 */
public class MonitorInterceptor implements Interceptor {
    private static final String TAG = "Monitor-MonitorInterceptor";

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RawResponse response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Logger.trace(TAG, "request failed: " + request.url() + ", " + e);
            throw e;
        }
        if (response.code() < 200 || response.code() >= 300) {
            Logger.trace(TAG, "request answered " + response.code() + ": " + request.url());
        }
        return response;
    }
}
