package com.dianping.babel.client;

import com.dianping.dataservice.Callback;
import com.dianping.dataservice.Request2;
import com.dianping.dataservice.Response2;

/**
 * Does nothing. execute always returns null and callbacks are never invoked, so callers must
 * handle a missing response.
 */
public class NoOpRequestClient implements RequestClient {
    @Override
    public Response2 execute(Request2 request) {
        return null;
    }

    @Override
    public void enqueue(Request2 request, Callback callback) {

    }

    @Override
    public void enqueueCached(Request2 request, Callback callback, boolean cache) {

    }
}
