package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.converter.ResultConverter;
import com.meituan.passport.handler.chain.ChainBuilder;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.LoginExceptionHandler;
import com.meituan.passport.handler.exception.RetryExceptionHandler;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.functions.Func1;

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

    /**
     * Sends the call that the signed-in user's token makes, through the retry and login error
     * handlers. Nothing is sent without an open screen, a request and a signed-in user.
     */
    protected void submitWithToken(Func1<String, Observable<R>> call) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing() || request == null) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(activity);
        if (!userCenter.isLogin()) {
            return;
        }
        ExceptionHandler errorHandler = (ExceptionHandler) ChainBuilder.create()
                .append(new RetryExceptionHandler(activity, null))
                .append(new LoginExceptionHandler(activity, null))
                .build();
        ResultConverter.create()
                .setErrorHandler(errorHandler)
                .setFragmentManager(activity.getSupportFragmentManager())
                .setObservable(call.call(userCenter.getToken()))
                .setCallback(getCallback())
                .execute();
    }
}
