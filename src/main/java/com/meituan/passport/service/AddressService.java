package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.converter.ResponseCallback;

/**
 * A passport request that a screen sets up once and submits on each click: its request
 * parameters, the screen it runs for and the callback of its result. A click on the button that it
 * is set on submits it.
 */
public interface AddressService<P, R> extends ClickAction {

    void setRequest(P request);

    void attach(FragmentActivity activity);

    void setCallback(ResponseCallback<R> callback);

    void submit();
}
