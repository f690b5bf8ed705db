/*
 * Runs a user name check for a mobile number and supplies the static request builders that the
 * companion function classes call back into. execute builds a resume chain and an exception chain,
 * then hands ResultConverter an Observable from RxUtils.withFingerPrint(UserNameFunc) along with
 * the task's subscriber. UserNameFunc calls checkUserNameSimple, and a resume goes through
 * ResumeCheckCallback to checkTicket, whose UserNameCheckFunc ends in checkUserName. All three
 * builders reach the API service's checkUserName and differ only in what fills its last four
 * slots.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.ResultConverter;
import com.meituan.passport.encryption.EncryptUtils;
import com.meituan.passport.handler.chain.ChainBuilder;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.LoginExceptionHandler;
import com.meituan.passport.handler.exception.RetryExceptionHandler;
import com.meituan.passport.handler.resume.ResumeChain;
import com.meituan.passport.handler.resume.YodaErrorResumeHandler;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.utils.ApiClientProvider;
import com.meituan.passport.utils.RxUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class MobileVerifyTask extends BaseLoginService<MobileParams, Ticket> {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void execute() {
        // When PatchProxy reports a redirect, the dispatched call replaces the whole body, and the
        // return skips the normal request.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a679097697197f60f78e25d2edc818ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a679097697197f60f78e25d2edc818ed");
            return;
        }
        FragmentActivity activity = getActivity();
        // Without an activity, no handlers or fragment manager can be built, so the method returns
        // before the subscriber is attached, and it receives no callback.
        if (activity == null) {
            return;
        }
        Mobile m = request.mobile.getValue();
        // The value returned by EncryptUtils.encrypt, not the raw number, is what every later
        // builder sends as the user name, for both the first request and any resume.
        String userName = EncryptUtils.encrypt(m.number);
        YodaErrorResumeHandler.Resumer resumeCheckCallback = ResumeCheckCallback.create(
                userName, m);
        // YodaErrorResumeHandler gets the resumer, so a resume goes through
        // ResumeCheckCallback.resume and on to checkTicket.
        ResumeChain resumeChain = (ResumeChain) ChainBuilder.create()
                .append(new YodaErrorResumeHandler(activity, resumeCheckCallback))
                .build();
        // The handlers are appended retry first, then login; what the built chain does with that
        // order is decided by ChainBuilder.
        ExceptionHandler exceptionHandler = (ExceptionHandler) ChainBuilder.create()
                .append(new RetryExceptionHandler(activity, null))
                .append(new LoginExceptionHandler(activity, null))
                .build();
        Observable observable = RxUtils.withFingerPrint(UserNameFunc.create(userName, m));
        ResultConverter.create().setErrorHandler(exceptionHandler)
                .setResumeHandler(resumeChain)
                .setFragmentManager(activity.getSupportFragmentManager())
                .setObservable(observable)
                .setSubscriber(getSubscriber())
                .execute();
    }

    public static Observable checkUserName(String userName, Mobile mobile, String ticket, String captcha, String sign, String tag) {
        if (PatchProxy.isSupport(new Object[]{userName, mobile, ticket, captcha, sign, tag}, null, patchRedirect, true, "9fffaa4dd8df3b1243313ebe21f5d709", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{userName, mobile, ticket, captcha, sign, tag}, null, patchRedirect, true, "9fffaa4dd8df3b1243313ebe21f5d709");
        } else {
            return ApiClientProvider.getApiService().checkUserName(userName, mobile.countryCode, ticket, captcha, sign, tag);
        }
    }

    public static Observable checkTicket(String userName, Mobile mobile, String captcha, String ticket) {
        if (PatchProxy.isSupport(new Object[]{userName, mobile, captcha, ticket}, null, patchRedirect, true, "2e74e0097a390e1ec363f3e11cb3043a", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{userName, mobile, captcha, ticket}, null, patchRedirect, true, "2e74e0097a390e1ec363f3e11cb3043a");
        } else {
            // Nothing is sent directly here: the values are captured in a UserNameCheckFunc, and
            // the two arguments it is later called with become checkUserName's sign and tag.
            return RxUtils.withFingerPrint(UserNameCheckFunc.create(userName, mobile, captcha, ticket));
        }
    }

    public static Observable checkUserNameSimple(String userName, Mobile mobile, String captcha, String ticket) {
        if (PatchProxy.isSupport(new Object[]{userName, mobile, captcha, ticket}, null, patchRedirect, true, "51f2717d67ce9ec3b158390f5507d1e9", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{userName, mobile, captcha, ticket}, null, patchRedirect, true, "51f2717d67ce9ec3b158390f5507d1e9");
        } else {
            // The two empty strings take the slots that checkUserName fills from its ticket and
            // captcha parameters. This call's captcha and ticket go in the last two.
            return ApiClientProvider.getApiService().checkUserName(userName, mobile.countryCode, "", "", captcha, ticket);
        }
    }
}
