package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.ResponseCallback;

/**
 * A passport request that a screen sets up once and submits on each click: its request
 * parameters, the screen it runs for and the callback of its result.
 */
public interface AddressService<P, R> {

    void setRequest(P request);

    void attach(FragmentActivity activity);

    void setCallback(ResponseCallback<R> callback);

    void submit();
}
