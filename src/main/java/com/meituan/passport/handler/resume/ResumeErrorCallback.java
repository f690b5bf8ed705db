/*
 * Binds a YodaErrorResumeHandler, the ApiException that triggered risk checking and the activity
 * into a RiskCheckHandler.ExceptionCallback. onApiError in YodaErrorResumeHandler builds one
 * through create and hands it to RiskCheckHandler. When onCallback later receives a token, the
 * stored values and that token go to handleYodaResume. Each method defers to PatchProxy first, as
 * elsewhere in this package.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.exception.RiskCheckHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 把回调得到的token连同保存的handler、异常和activity交给
 * {@link YodaErrorResumeHandler#handleYodaResume}处理的回调。
 */
public final class ResumeErrorCallback implements RiskCheckHandler.ExceptionCallback {
    public static ChangeQuickRedirect redirect;

    /**
     * Held so the resume path can reach this handler's subject, resumer and reporting settings
     * once the token arrives.
     */
    private final YodaErrorResumeHandler handler;
    private final ApiException exception;
    private final FragmentActivity activity;

    public ResumeErrorCallback(YodaErrorResumeHandler handler,
                                           ApiException exception,
                                           FragmentActivity activity) {
        this.handler = handler;
        this.exception = exception;
        this.activity = activity;
    }

    public static RiskCheckHandler.ExceptionCallback create(YodaErrorResumeHandler handler,
                                                             ApiException exception,
                                                             FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{handler, exception, activity},
                null,
                redirect,
                true,
                "4797129f975ae75635d3cd6c7116d237",
                4611686018427387904L)) {
            return (RiskCheckHandler.ExceptionCallback) PatchProxy.accessDispatch(new Object[]{handler, exception, activity},
                    null,
                    redirect,
                    true,
                    "4797129f975ae75635d3cd6c7116d237");
        } else {
            return new ResumeErrorCallback(handler, exception, activity);
        }
    }

    @Override
    public void onCallback(final String token) {
        if (PatchProxy.isSupport(new Object[]{token},
                this,
                redirect,
                false,
                "fc6552ec1d01b662225262d883aeb366",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token},
                    this,
                    redirect,
                    false,
                    "fc6552ec1d01b662225262d883aeb366");
        } else {
            // A null or empty token makes handleYodaResume complete the handler's subject without
            // starting verification; any other token starts the yoda flow.
            YodaErrorResumeHandler.handleYodaResume(handler, exception, activity, token);
        }
    }
}
