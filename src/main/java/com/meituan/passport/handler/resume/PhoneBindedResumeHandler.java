/*
 * Handles API error code 101055 during a request for a User. When a ResumeCallback is present, it
 * logs the error three ways with the country code and telephone, shows
 * UserPhoneBindedErrorFragment's dialog and lets the callback build the User Observable from the
 * dialog's Integer Observable. Any other code, or a missing callback, returns the exception
 * unchanged as an error Observable. The handler itself keeps no Rx state, so what the caller
 * finally receives depends entirely on resumeWith.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.dialogs.UserPhoneBindedErrorFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.PassportLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhoneBindedResumeHandler extends ResumeChain<User> {
    public static ChangeQuickRedirect redirector;
    private String countryCode;
    private ResumeCallback resumeCallback;
    private String telephone;

    public interface ResumeCallback {
        /**
         * Receives the dialog's Integer stream and decides from it how the User request continues.
         */
        rx.Observable<User> resumeWith(rx.Observable<Integer> cVar);
    }

    /**
     * The arguments come in as country code, then telephone, the reverse of the order in which the
     * fields are declared.
     */
    public PhoneBindedResumeHandler(FragmentActivity fragmentActivity, ResumeCallback resumeCallback2, String str, String str2) {
        super(fragmentActivity);
        Object[] objArr = {fragmentActivity, resumeCallback2, str, str2};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "744dea9f72bbe0773c406eb3a96caf88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "744dea9f72bbe0773c406eb3a96caf88");
            return;
        }
        this.resumeCallback = resumeCallback2;
        this.telephone = str2;
        this.countryCode = str;
    }

    @Override // com.meituan.passport.handler.resume.ResumeChain
    public rx.Observable<User> onApiError(ApiException apiException, FragmentActivity fragmentActivity) {
        Object[] objArr = {apiException, fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "db48f485d1027d3e481540580fff703e", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db48f485d1027d3e481540580fff703e");
        } else if (apiException.code != 101055 || this.resumeCallback == null) {
            return rx.Observable.error(apiException);
        } else {
            PassportLogger.getInstance().logApiError(fragmentActivity, apiException.code, this.countryCode, this.telephone);
            PassportLogger.getInstance().logPhoneError(fragmentActivity, this.countryCode, this.telephone, apiException.code);
            PassportLogger.getInstance().logPhoneErrorEvent(fragmentActivity, this.countryCode, this.telephone, apiException.code);
            // The dialog is shown first, while building the argument, and only then is resumeWith
            // called with its Observable.
            return this.resumeCallback.resumeWith(UserPhoneBindedErrorFragment.showDialog(apiException.getMessage(), fragmentActivity));
        }
    }
}
