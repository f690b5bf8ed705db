package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.exception.RiskCheckHandler;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Resumes a failed request once RiskCheckHandler's callback has run; the outcome reaches the
 * caller through resultSubject.
 */
public class YodaResumeHandler extends ResumeChain<YodaResult> {
    public static ChangeQuickRedirect redirector;
    private rx.subjects.PublishSubject<YodaResult> resultSubject;

    /**
     * Accessor that lets YodaResumeHandler$1 reach the private resultSubject.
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
            // Skipped when the constructor is patched, in which case resultSubject stays null.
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
        Throwable throwable = new RiskCheckHandler(fragmentActivity, new YodaResumeHandler$1(this, fragmentActivity)).handle(apiException);
        // A null result means the callback has taken over. The caller then waits on resultSubject,
        // which the callback completes or feeds. Any other result is re-emitted as the error.
        if (throwable == null) {
            return this.resultSubject;
        }
        return rx.Observable.error(throwable);
    }
}
