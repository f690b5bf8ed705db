package com.dianping.dataservice;

/**
 * A service that runs requests: asynchronously with a callback, or synchronously.
 */
public interface RequestHandler<T extends Request, R extends Response> {

    void exec(T request, Callback<T, R> callback);

    R execSync(T request);

    void abort(T request, Callback<T, R> callback, boolean mayInterruptIfRunning);
}
