/*
 * Sits in the NV network's Rx interceptor chain and records each request's URL before passing the
 * request on. A hot-patch hook checked first can take over the whole call.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.DpMonitorUtil;

import rx.Observable;

/**
 * Reports each request URL to DpMonitorUtil, then passes the request on unchanged without looking
 * at the response.
 */
public class MonitorInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch is present for this method, its dispatched result is returned instead, so
        // neither the URL report nor proceed runs here.
        if (PatchProxy.isSupport(args, this, redirect, false, "216b5b9cb5a2672e98caa9ed73ec0b6d", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "216b5b9cb5a2672e98caa9ed73ec0b6d");
        }
        Request request = chain.request();
        // The report comes before proceed, so it is made even for a request that later fails.
        DpMonitorUtil.d(request.url());
        return chain.proceed(request);
    }
}
