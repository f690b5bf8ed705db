/*
 * Redirects requests to a test environment while AnalyseEnv.shouldTrack() is true. The constructor
 * initialises TestEnvSwitcher under that condition, and intercept asks TestEnvSwitcher.switchUrl
 * for a replacement URL on every request, using it only when non-empty. Otherwise the request
 * passes on unchanged.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.base.analyse.AnalyseEnv;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.switchtestenv.TestEnvSwitcher;

import rx.Observable;

public class TestEnvInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TestEnvInterceptor() {
        if (AnalyseEnv.shouldTrack()) {
            TestEnvSwitcher.init(AnalyseEnv.getApplication());
        }
    }

    @Override
    public Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "993d9137d55fccee1e708f5d5bf66740", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "993d9137d55fccee1e708f5d5bf66740");
        }
        Request request = chain.request();
        // Checked again on every request, so switching depends on the tracking state at call time.
        if (AnalyseEnv.shouldTrack()) {
            // Redirect the request to the selected test environment, if any
            String url = request.url();
            String switchedUrl = TestEnvSwitcher.switchUrl(AnalyseEnv.getApplication(), url);
            // A null or empty result from switchUrl keeps the original URL.
            if (!TextUtils.isEmpty(switchedUrl)) {
                request = request.newBuilder().url(switchedUrl).build();
            }
        }
        return chain.proceed(request);
    }
}
