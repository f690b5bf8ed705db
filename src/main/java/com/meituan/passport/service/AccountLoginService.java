/*
 * Sends the account login request. execute assembles a chain of resume handlers, ensures a
 * response callback exists, wraps the login call in a fingerprint-attached observable and passes
 * all of it to ResultConverter with a loading message. The static helpers are the request side of
 * that flow: login and loginWithCredentials call the API's loginv7 with the request's params, and
 * loginRx wraps LoginFunc through RxUtils.withFingerPrint. Every path reads this.request,
 * inherited from BaseLoginService, so it must be set first.
 */
package com.meituan.passport.service;

import android.support.annotation.RestrictTo;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.R;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.converter.ResultConverter;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.passport.handler.chain.ChainBuilder;
import com.meituan.passport.handler.resume.AccountResumeHandler;
import com.meituan.passport.handler.resume.CallbackResumeHandler;
import com.meituan.passport.handler.resume.CountryCodeResumeHandler;
import com.meituan.passport.handler.resume.MobileNumberResumeHandler;
import com.meituan.passport.handler.resume.MobileParamResumeHandler;
import com.meituan.passport.handler.resume.ResumeChain;
import com.meituan.passport.handler.resume.YodaErrorResumeHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.AccountLoginRequest;
import com.meituan.passport.successcallback.DefaultSuccessCallback;
import com.meituan.passport.utils.ApiClientProvider;
import com.meituan.passport.utils.RxUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class AccountLoginService extends BaseLoginService<AccountLoginRequest, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void execute() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca31c043260d34cad43052b3648b601c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca31c043260d34cad43052b3648b601c");
            return;
        }
        FragmentActivity activity = getActivity();
        // With no activity or no request, execute does nothing: no callback is created, no handler
        // is built and no request is sent.
        if (activity != null && this.request != null) {
            // Handlers are appended in this order before build. YodaErrorResumeHandler receives a
            // LoginRxResumer bound to this service. The mobile handlers read number and
            // countryCode from request.mobileParam.getValue(), so mobileParam and its value must
            // be non-null here or this line throws.
            ResumeChain build = (ResumeChain) ChainBuilder.create().append(new YodaErrorResumeHandler(activity, LoginRxResumer.create(this), "account", "login")).append(new MobileParamResumeHandler(activity, getCallback(), getSubscriber(), this.request.mobileParam, "", "account", "login")).append(new MobileNumberResumeHandler(activity, this.request.mobileParam.getValue().number, 100, "", "account", "login")).append(new CountryCodeResumeHandler(activity, this.request.mobileParam.getValue().number, this.request.mobileParam.getValue().countryCode, "account", getCallback(), "login")).append(new CallbackResumeHandler(activity, getCallback(), getSubscriber(), "account", "login")).append(new AccountResumeHandler(activity, "account")).build();
            ResponseCallback<User> callback = getCallback();
            // A caller that set no callback gets a DefaultSuccessCallback built on the activity.
            // It is stored via setCallback so later getCallback calls see the same object.
            if (callback == null) {
                callback = new DefaultSuccessCallback(activity);
                setCallback(callback);
            }
            // FingerprintHook.create(this) supplies the function that RxUtils.withFingerPrint
            // turns into the observable used for this login.
            rx.Observable observable = RxUtils.withFingerPrint(FingerprintHook.create(this));
            // The value 100 given to createErrorHandler and ExceptionMonitor.create is the same
            // one passed to MobileNumberResumeHandler above, so changing it in one place and not
            // the others makes them disagree.
            ResultConverter.create().setResumeHandler(build).setErrorHandler(createErrorHandler(activity, 100)).setFragmentManager(activity.getSupportFragmentManager()).setObservable(observable).setCallback(callback).setMonitor(ExceptionMonitor.create(100)).setLoadingMessage(R.string.passport_login_loading).execute();
        }
    }

    // The four strings go positionally to loginv7 after the request params, so argument order here
    // must match the API's parameter order.
    public static rx.Observable login(AccountLoginService accountLoginService, String str, String str2, String str3, String str4) {
        Object[] objArr = {accountLoginService, str, str2, str3, str4};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bf1f6b2b5b33f0449e6a782f2d2f19f7", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bf1f6b2b5b33f0449e6a782f2d2f19f7");
        }
        return ApiClientProvider.getApiService().loginv7(accountLoginService.request.getParams(), str, str2, str3, str4);
    }

    // Unlike login, this does not call the API directly. It hands LoginFunc the service and both
    // strings and lets RxUtils.withFingerPrint produce the observable.
    public static rx.Observable loginRx(AccountLoginService accountLoginService, String str, String str2) {
        Object[] objArr = {accountLoginService, str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c64db19a5ccb33633d7e8fab44293b1d", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c64db19a5ccb33633d7e8fab44293b1d");
        }
        return RxUtils.withFingerPrint(LoginFunc.create(accountLoginService, str, str2));
    }

    public static rx.Observable loginWithCredentials(AccountLoginService accountLoginService, String str, String str2) {
        Object[] objArr = {accountLoginService, str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "97f36b73ef36b0a8b143a43d4855642d", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "97f36b73ef36b0a8b143a43d4855642d");
        }
        // Example: loginWithCredentials(s, a, b) calls loginv7(params, "", "", a, b), which is the
        // same call as login(s, "", "", a, b).
        return ApiClientProvider.getApiService().loginv7(accountLoginService.request.getParams(), "", "", str, str2);
    }
}
