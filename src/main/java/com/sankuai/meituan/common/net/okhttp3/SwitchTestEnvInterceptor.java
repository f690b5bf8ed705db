/*
 * When tracking is enabled, lets a test-environment switcher replace each request's URL before it
 * is sent.
 */
package com.sankuai.meituan.common.net.okhttp3;

import android.text.TextUtils;

import com.meituan.android.base.analyse.AnalyseEnv;
import com.sankuai.meituan.switchtestenv.TestEnvSwitcher;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SwitchTestEnvInterceptor implements Interceptor {
    public SwitchTestEnvInterceptor() {
        // The switcher is initialised only when tracking is on, matching the check in intercept.
        if (AnalyseEnv.shouldTrack()) {
            TestEnvSwitcher.init(AnalyseEnv.getApplication());
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (AnalyseEnv.shouldTrack()) {
            // 允许切换测试环境，替换请求URL
            String url = request.url().url().toString();
            String newUrl = TestEnvSwitcher.rewriteUrl(AnalyseEnv.getApplication(), url);
            // An empty or null result keeps the original URL; a non-empty one must be a valid
            // http(s) URL for the builder.
            if (!TextUtils.isEmpty(newUrl)) {
                request = request.newBuilder().url(newUrl).build();
            }
        }
        return chain.proceed(request);
    }
}
