package com.dianping.nvnetwork;

import rx.Observable;

/** Sees each request of the NV network service on its way out and its response on the way back. */
public interface RxInterceptor {
    Observable<NetworkResponse> intercept(Chain chain);

    interface Chain {
        Request request();

        Observable<NetworkResponse> proceed(Request request);
    }
}
