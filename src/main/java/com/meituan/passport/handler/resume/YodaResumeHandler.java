/*
 * Resumes a request after a risk-check error. onApiError gives the ApiException to a
 * RiskCheckHandler together with a ResumeExceptionCallback, and returns the handler's
 * resultSubject when the check takes over, or the returned Throwable otherwise. Later the callback
 * settles that same subject: an empty string shows an I/O error toast and completes it with no
 * item, and a non-empty string becomes the page key of a fingerprinted page-data request whose
 * events are piped into the subject. A PublishSubject does not replay, so the caller must
 * subscribe before the callback runs.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import com.meituan.passport.R;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.exception.RiskCheckHandler;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.utils.ApiClientProvider;
import com.meituan.passport.utils.RxUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.LoadingToast;

/**
 * Resumes a failed request once RiskCheckHandler's callback has run; the outcome reaches the
 * caller through resultSubject.
 */
public class YodaResumeHandler extends ResumeChain<YodaResult> {
    public static ChangeQuickRedirect redirector;
    private rx.subjects.PublishSubject<YodaResult> resultSubject;

    /**
     * Accessor that lets ResumeExceptionCallback reach the private resultSubject.
     */
    public static rx.subjects.PublishSubject access$000(YodaResumeHandler yodaResumeHandler) {
        return yodaResumeHandler.resultSubject;
    }

    public YodaResumeHandler(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5a49ff62b9cd75122ed6dc33a007f4a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5a49ff62b9cd75122ed6dc33a007f4a0");
        } else {
            this.resultSubject = rx.subjects.PublishSubject.create();
        }
    }

    @Override // com.meituan.passport.handler.resume.ResumeChain
    public rx.Observable<YodaResult> onApiError(ApiException apiException, FragmentActivity fragmentActivity) {
        Object[] objArr = {apiException, fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0e7a791224d5c5c6f90b50b649087d9e", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0e7a791224d5c5c6f90b50b649087d9e");
        }
        // A fresh RiskCheckHandler and callback are made for each error, each bound to this
        // handler and the given activity.
        Throwable throwable = new RiskCheckHandler(fragmentActivity, new ResumeExceptionCallback(this, fragmentActivity)).handle(apiException);
        // A null result means RiskCheckHandler took the error over, so the caller waits on the
        // subject; any non-null Throwable, which may differ from apiException, is surfaced as the
        // error instead.
        if (throwable == null) {
            return this.resultSubject;
        }
        return rx.Observable.error(throwable);
    }

    /**
     * Callback for RiskCheckHandler. It settles the owning handler's resultSubject by completing it
     * or feeding it.
     */
    static final class ResumeExceptionCallback implements RiskCheckHandler.ExceptionCallback {
        public static ChangeQuickRedirect redirector;
        /**
         * The owning handler whose subject this callback settles; the activity field below is used
         * only for the toast.
         */
        public final YodaResumeHandler this$0;
        public final FragmentActivity val$activity;

        public ResumeExceptionCallback(YodaResumeHandler yodaResumeHandler, FragmentActivity fragmentActivity) {
            this.this$0 = yodaResumeHandler;
            this.val$activity = fragmentActivity;
        }

        @Override // com.meituan.passport.handler.exception.RiskCheckHandler.ExceptionCallback
        public void onCallback(String str) {
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect = redirector;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0a7096ef0010a7bbb9a237fe1584eb5e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0a7096ef0010a7bbb9a237fe1584eb5e");
            } else if (TextUtils.isEmpty(str)) {
                FragmentActivity fragmentActivity = this.val$activity;
                // The toast is skipped when there is no activity or no resources, but the subject
                // is still completed.
                if (!(fragmentActivity == null || fragmentActivity.getResources() == null)) {
                    new LoadingToast(this.val$activity, this.val$activity.getResources().getString(R.string.passport_tips_io_error), 0).show();
                }
                YodaResumeHandler.access$000(this.this$0).onCompleted();
            } else {
                // The key is fixed as PageDataFunc's first argument, and the other two Strings
                // come from whatever invokes that Func2 inside RxUtils.withFingerPrint; the
                // subject then receives whatever the resulting Observable emits, errors included.
                RxUtils.withFingerPrint(PageDataFunc.create(str)).subscribe((rx.Observer) YodaResumeHandler.access$000(this.this$0));
            }
        }

        /**
         * Static so that PageDataFunc can call it without an instance; it returns the API
         * service's getPageData Observable for the page key followed by the two Strings, kept in
         * the same order.
         */
        public static rx.Observable fetchPageData(String str, String str2, String str3) {
            Object[] objArr = {str, str2, str3};
            ChangeQuickRedirect changeQuickRedirect = redirector;
            return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0f2e0483ad7ef540225a9172709e2cbc", 4611686018427387904L) ? (rx.Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0f2e0483ad7ef540225a9172709e2cbc") : ApiClientProvider.getApiService().getPageData(str, str2, str3);
        }
    }
}
