/*
 * Sends a password-reset request and passes the parsed result to the service callbacks. execute
 * wraps a ResetPasswordFunc in RxUtils.withFingerPrint to get the Observable. It builds an
 * exception chain with a retry handler followed by a login handler, and hands both, with the
 * callback, to a ResultConverter that runs them. The Func calls back into
 * createResetPasswordObservable, which reads the request field inherited from BaseLoginService, so
 * request must be set before execute.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.ResultConverter;
import com.meituan.passport.handler.chain.ChainBuilder;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.LoginExceptionHandler;
import com.meituan.passport.handler.exception.RetryExceptionHandler;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.ResetPasswordRequest;
import com.meituan.passport.utils.ApiClientProvider;
import com.meituan.passport.utils.RxUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 重置密码
 */
public class ResetPasswordService extends BaseLoginService<ResetPasswordRequest, Result> {


    /**
     * Consulted by both execute and the static factory before their own bodies run.
     */
    public static ChangeQuickRedirect redirect;

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "f6d3995774ea8570e165d906446d0799", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "f6d3995774ea8570e165d906446d0799");
            // The replacement fully stands in for execute, so nothing below runs.
            return;
        }
        final FragmentActivity activity = getActivity();
        // Returns quietly, so neither the success nor the failure callback hears anything when the
        // activity or request is missing.
        if (activity == null || request == null) {
            return;
        }

        // The Func only holds this service, so request parameters are read when the Observable
        // invokes it, not at this point.
        final rx.Observable observable = RxUtils.withFingerPrint(ResetPasswordFunc.create(this));

        // Handlers are appended in order, retry before login, and both report to the same failure
        // callback.
        final ExceptionHandler exceptionHandler = (ExceptionHandler) ChainBuilder.create()
                .append(new RetryExceptionHandler(activity, getFailureCallback()))
                .append(new LoginExceptionHandler(activity, getFailureCallback()))
                .build();
        //进行转化
        ResultConverter.create()
                .setErrorHandler(exceptionHandler)
                .setObservable(observable)
                .setCallback(getCallback())
                .execute();
    }


    /**
     * 创建重置密码的请求
     */
    public static rx.Observable createResetPasswordObservable(ResetPasswordService service, String password, String token) {
        if (PatchProxy.isSupport(new Object[]{service, password, token}, null, redirect, true, "f0d55434dc87b242c00f473a991e9d1c", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{service, password, token}, null, redirect, true, "f0d55434dc87b242c00f473a991e9d1c");
        }
        // Taken from the service at call time, so changes made to request after execute but before
        // the call are what get sent.
        ResetPasswordRequest request = service.request;
        // The request's own params travel with the separately supplied password and token in a
        // single resetPasswordV2 call.
        return ApiClientProvider.getApiService().resetPasswordV2(request.getParams(), password, token);
    }
}
