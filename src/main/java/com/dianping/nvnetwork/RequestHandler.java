package com.dianping.nvnetwork;

/** Told how a request that the NV network service runs goes. */
public interface RequestHandler {
    void onRequestStart(Request request);

    void onRequestProgress(Request request, int phase, int progress);

    void onRequestFinish(Request request, NetworkResponse response);

    void onRequestFailed(Request request, NetworkResponse response);
}
