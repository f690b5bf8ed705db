/*
 * RequestClient that does nothing: execute returns null, and neither enqueue method ever calls its
 * callback.
 */
package com.dianping.babel.client;

import com.dianping.dataservice.Callback;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.Response;

public class NoOpRequestClient implements RequestClient {
    @Override
    public Response execute(Request request) {
        return null;
    }

    @Override
    public void enqueue(Request request, Callback callback) {

    }

    @Override
    public void enqueueCached(Request request, Callback callback, boolean cache) {

    }
}
