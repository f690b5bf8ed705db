package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.converter.ResponseCallback;

import java.lang.ref.WeakReference;

/**
 * The base of the passport's requests that ServiceRegistry hands out; a click on the button it is
 * set on submits it.
 */
public abstract class NetWorkService<P, R> implements AddressService<P, R>, ClickAction {
    protected P request;
    private WeakReference<FragmentActivity> activity = new WeakReference<>(null);
    private ResponseCallback<R> callback;

    @Override
    public void setRequest(P request) {
        this.request = request;
    }

    @Override
    public void attach(FragmentActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void setCallback(ResponseCallback<R> callback) {
        this.callback = callback;
    }

    public FragmentActivity getActivity() {
        return activity.get();
    }

    public ResponseCallback<R> getCallback() {
        return callback;
    }

    @Override
    public void onClick(View view) {
        submit();
    }
}
