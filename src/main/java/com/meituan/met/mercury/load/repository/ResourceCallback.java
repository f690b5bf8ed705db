/*
 * Receives resource check and fetch requests, and the final ResourceResult.
 */
package com.meituan.met.mercury.load.repository;

public interface ResourceCallback {
    void handleCheck(CheckResourceRequest req);

    void handleFetch(FetchResourceRequest req);

    void handleResult(ResourceResult ret);
}
