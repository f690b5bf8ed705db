package com.dianping.dataservice;

/**
 * Told once when a request ends: finished with a result, or failed.
 */
public interface Callback<T extends Request, R extends Response> {

    void onRequestFinish(T request, R response);

    void onRequestFailed(T request, R response);
}
