/*
 * Contract for running a Request with a callback, synchronously for a NetworkResponse, or aborting
 * it.
 */
package com.dianping.nvnetwork;

import com.dianping.nvnetwork.http.HttpBase;

public interface RequestExecutor extends HttpBase {
    void exec(Request request, RequestHandler callback);

    NetworkResponse execSync(Request request);

    void abort(Request request);
}
