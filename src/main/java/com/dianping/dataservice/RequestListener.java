package com.dianping.dataservice;

/**
 * A callback that also hears when its request starts and how far it has got.
 */
public interface RequestListener<T extends Request> {

    void onRequestStart(T request);

    void onRequestProgress(T request, int phase, int progress);
}
