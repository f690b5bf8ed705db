package com.dianping.dataservice;

/**
 * A {@link Callback} that is also told when its request starts and how far its body has come:
 * bytes sent of the upload, or bytes received of the download, out of the whole.
 */
public interface ProgressCallback<T extends Request, R extends Response> extends Callback<T, R> {

    void onRequestStart(T request);

    void onRequestProgress(T request, int count, int total);
}
