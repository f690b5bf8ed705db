/*
 * Contract for sending a request either synchronously through execute or asynchronously through
 * the enqueue methods, which report back through a Callback.
 */
package com.dianping.babel.client;

import com.dianping.dataservice.Callback;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.Response;

public interface RequestClient<T extends Request, R extends Response>{

    R execute(T request);

    void enqueue(T request, Callback<T, R> callback);

    void enqueueCached(T request, Callback<T, R> callback, boolean cache);

}
