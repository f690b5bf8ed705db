/*
 * Adds a "swimlane" header carrying DebugConfig's swim lane value to each request, but only when
 * DebugConfig's environment is DEV or TEST and the value is non-empty. Otherwise the request is
 * rebuilt unchanged and forwarded. Before DevManager is initialized, requests pass through
 * untouched.
 */
package com.meituan.qcs.r.module.dev.core.network;

import android.text.TextUtils;

import com.meituan.qcs.r.module.dev.DevManager;
import com.meituan.qcs.r.module.dev.NetEnvironment;
import com.meituan.qcs.r.module.dev.core.DebugConfig;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class SwimLaneTestEnvInterceptor implements Interceptor {
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        if (!DevManager.getInstance().isInitialized()) return chain.proceed(originalRequest);
        Request.Builder requestBuilder = originalRequest.newBuilder();
        if (DebugConfig.getInstance().getEnvironment() == NetEnvironment.DEV
                || DebugConfig.getInstance().getEnvironment() == NetEnvironment.TEST) {
            String swimlane = DebugConfig.getInstance().getSwimLane();
            if (!TextUtils.isEmpty(swimlane)) {
                requestBuilder.addHeader("swimlane", swimlane);
            }
        }
        Request request = requestBuilder
                .build();
        return chain.proceed(request);
    }
}
