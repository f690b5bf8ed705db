package com.dianping.nvnetwork;

import rx.Observable;

/** The NV network service (kept under its shrunk name): runs requests by callback, synchronously or as an Observable. */
public interface o extends RequestExecutor {
    void exec(Request request, RequestHandler handler);

    NetworkResponse execSync(Request request);

    Observable<NetworkResponse> exec(Request request);

    void abort(Request request);
}
