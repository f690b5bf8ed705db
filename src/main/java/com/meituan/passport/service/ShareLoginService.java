/*
 * Runs a shared-account login. execute builds a resume chain and an exception chain, and wraps a
 * ShareLoginFunc in RxUtils.withFingerPrint to get the request Observable. It hands all of these,
 * with the activity's fragment manager, the callback and an ExceptionMonitor, to a
 * ResultConverter. The share ticket given to setShareTicket is passed into the retry and EWT
 * resume handlers when they are constructed, so it must be set before execute. The Func calls
 * createShareLoginObservable, which reads the inherited request at that moment.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.ResultConverter;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.passport.handler.chain.ChainBuilder;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.LoginExceptionHandler;
import com.meituan.passport.handler.exception.LoginFailureExceptionHandler;
import com.meituan.passport.handler.exception.RetryExceptionHandler;
import com.meituan.passport.handler.resume.EwtResumeHandler;
import com.meituan.passport.handler.resume.JwtResumeHandler;
import com.meituan.passport.handler.resume.LoginFailResumeHandler;
import com.meituan.passport.handler.resume.ResumeChain;
import com.meituan.passport.handler.resume.RetryResumeHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ShareLoginRequest;
import com.meituan.passport.utils.ApiClientProvider;
import com.meituan.passport.utils.RxUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareLoginService extends BaseLoginService<ShareLoginRequest, User> {

    public static ChangeQuickRedirect redirect;
    /**
     * Null until setShareTicket runs. It is copied into handlers when execute builds them, so
     * setting it later does not affect a chain already built.
     */
    private String shareTicket;

    public void setShareTicket(final String shareTicket) {
        this.shareTicket = shareTicket;
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "5d0bb6de95cd0cba7f77da84c699fdd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "5d0bb6de95cd0cba7f77da84c699fdd0");
            // A replacement fully stands in for execute, so no chains or request are created.
            return;
        }
        final FragmentActivity activity = getActivity();
        // A finishing activity is also skipped, since the handlers and the fragment manager below
        // are tied to it. In that case no callback fires.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Four resume handlers are appended in order: retry, EWT, JWT, then login failure. Each is
        // tagged "same_account", and retry and login failure share the service callback and
        // container.
        final ResumeChain chain = (ResumeChain) ChainBuilder.create()
                .append(new RetryResumeHandler(activity, getCallback(), getContainer(), shareTicket,
                        "same_account", "action"))
                .append(new EwtResumeHandler(activity, "", 600, shareTicket, "same_account", "login"))
                .append(new JwtResumeHandler(activity, "same_account"))
                .append(new LoginFailResumeHandler(activity, getCallback(), getContainer(), "same_account", "login"))
                .build();

        final ExceptionHandler exceptionHandler;
        // Three exception handlers are appended in order: retry, login, then login failure. All
        // three report to the same failure callback.
        exceptionHandler = (ExceptionHandler) ChainBuilder.create()
                .append(new RetryExceptionHandler(activity, getFailureCallback(), 600))
                .append(new LoginExceptionHandler(activity, getFailureCallback()))
                .append(new LoginFailureExceptionHandler(activity, getFailureCallback()))
                .build();

        // Request data is read only when the Func runs, not while execute is setting things up.
        final rx.Observable observable = RxUtils.withFingerPrint(ShareLoginFunc.create(this));
        //进行转化
        ResultConverter.create()
                .setResumeHandler(chain)
                .setErrorHandler(exceptionHandler)
                .setFragmentManager(activity.getSupportFragmentManager())
                .setObservable(observable)
                .setCallback(getCallback())
                .setMonitor(ExceptionMonitor.create(400))
                .execute();

    }


    /**
     * 创建共享登录的请求
     */
    public static rx.Observable createShareLoginObservable(ShareLoginService service, final String signCode, final String commercialPlatform) {
        if (PatchProxy.isSupport(new Object[]{service, signCode, commercialPlatform}, null, redirect, true, "d9793e80739be4673e7a96fde439b8c8", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{service, signCode, commercialPlatform}, null, redirect, true, "d9793e80739be4673e7a96fde439b8c8");
        }
        // Read at call time, and both request.getParams() and request.loginParam are dereferenced
        // below.
        ShareLoginRequest request = service.request;
        // The sign code is sent together with the request params and the current value held by
        // request.loginParam.
        return ApiClientProvider.getApiService().newShareLogin(request.getParams(), signCode, request.loginParam.getValue());
    }
}
