/*
 * Recovers a failed API call by running yoda verification and then replaying the request.
 * onApiError lets RiskCheckHandler inspect the ApiException; when that handler absorbs the error,
 * the caller receives this handler's PublishSubject. If RiskCheckHandler then invokes the
 * ResumeErrorCallback, handleYodaResume runs with a token. It completes the subject on an empty
 * token; otherwise it starts verification, whose listener subscribes the subject to the Resumer's
 * Observable on a non-empty requestCode and fails the subject on cancel or error. The subject is
 * the one channel joining the caller to the asynchronous verification and the resumed request.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.passport.handler.exception.RiskCheckHandler;
import com.meituan.passport.utils.ErrorReporter;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.PassportLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通过yoda sdk进行验证的resume handler实现，验证成功后通过{@link Resumer}生成的任务恢复请求。
 *
 * @param <T> 类型参数
 */
public class YodaErrorResumeHandler<T> extends ResumeChain<T> {
    public static ChangeQuickRedirect redirect;

    /**
     * 通过yoda sdk验证后，生成一个resume任务的方法。
     *
     * @param <T> 类型参数
     */
    public interface Resumer<T> {
        /**
         * @param requestCode  通过yoda sdk验证后，返回的requestCode
         * @param responseCode 通过yoda sdk验证后，返回的第二个参数
         *
         * @return resume任务对象
         */
        rx.Observable<T> resume(String requestCode, String responseCode);
    }

    /**
     * Called only after verification returns a non-empty requestCode; if it is null, that path
     * sends the subject no events.
     */
    private Resumer<T> resumer;

    /**
     * Created once per handler and returned from every onApiError call that RiskCheckHandler
     * absorbs. Being a PublishSubject, it delivers to a subscriber only the events emitted after
     * that subscriber subscribes.
     */
    private rx.subjects.PublishSubject<T> subject;

    /**
     * monitorEnabled gates every PassportLogger report in this class; bizType and bizCode are the
     * labels sent with those reports.
     */
    private boolean monitorEnabled;
    private String bizType, bizCode;

    /**
     * With this constructor monitorEnabled ends false and bizType and bizCode stay null, so no
     * PassportLogger reports are sent.
     */
    public YodaErrorResumeHandler(FragmentActivity activity, Resumer<T> resumer) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, resumer},
                this, redirect, false,
                "72b7bad7ff21f13eacd672da11db0dfc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, resumer},
                    this, redirect, false,
                    "72b7bad7ff21f13eacd672da11db0dfc");
        } else {
            subject = rx.subjects.PublishSubject.create();
            monitorEnabled = true;
            this.resumer = resumer;
            monitorEnabled = false;
        }

    }

    /**
     * Turns reporting on and stores bizName as bizType and action as bizCode; passing "account" as
     * bizName also enables the account-specific Yoda report in handleYodaResume.
     */
    public YodaErrorResumeHandler(FragmentActivity activity, Resumer<T> resumer, String bizName, String action) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, resumer, bizName, action},
                this, redirect, false,
                "57ddd04afa40a1019a41707fc79def95",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, resumer, bizName, action},
                    this, redirect, false,
                    "57ddd04afa40a1019a41707fc79def95");
        } else {
            subject = rx.subjects.PublishSubject.create();
            monitorEnabled = true;
            this.resumer = resumer;
            this.bizCode = action;
            this.bizType = bizName;
        }

    }

    @Override
    public rx.Observable<T> onApiError(ApiException apiException, FragmentActivity currentActivity) {
        if (PatchProxy.isSupport(new Object[]{apiException, currentActivity},
                this, redirect, false,
                "4bb901b9516615e281177745ad44d46b",
                4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{apiException, currentActivity},
                    this, redirect, false,
                    "4bb901b9516615e281177745ad44d46b");
        } else {
            // The callback given to RiskCheckHandler leads to handleYodaResume. A null result
            // means the exception is taken over by that path, so the caller gets the subject and
            // waits for the verification outcome. A non-null Throwable is passed on unchanged as
            // an error.
            Throwable throwable = new RiskCheckHandler(currentActivity, ResumeErrorCallback.create(this, apiException, currentActivity)).handle(apiException);
            if (throwable == null) {
                // The error code is reported only on this absorbed path, not when the throwable is
                // passed on.
                if (monitorEnabled) {
                    PassportLogger.getInstance().reportErrorCode(currentActivity, apiException.code, bizType, bizCode);
                }
                return subject;
            } else {
                return rx.Observable.error(throwable);
            }
        }

    }

    /**
     * Static so the callback can run it with the handler passed in; the listener reads that
     * handler's state through the static accessors below.
     */
    public static void handleYodaResume(YodaErrorResumeHandler handler, ApiException exception, FragmentActivity activity, String token) {
        if (PatchProxy.isSupport(new Object[]{handler, exception, activity, token},
                null, redirect, true,
                "fb0697d0f8fbf1cf9460bdac979e383e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler, exception, activity, token},
                    null, redirect, true,
                    "fb0697d0f8fbf1cf9460bdac979e383e");
        } else {
            // An empty or null token ends the subject normally, so a subscriber sees completion
            // with no item, and no verification starts.
            if (TextUtils.isEmpty(token)) {
                handler.subject.onCompleted();
            } else {
                // The exception is recorded before any report; both reports below send -999 as the
                // code when exception is null.
                ExceptionMonitor.getInstance().record(exception);
                if (handler.monitorEnabled) {
                    PassportLogger.getInstance().reportYodaStatus(activity, handler.bizType, handler.bizCode, exception != null ? exception.code : -999);
                }

                // Only a handler built with bizName "account" and reporting on sends this second
                // report, in addition to the one above.
                if (handler.monitorEnabled && TextUtils.equals("account", handler.bizType)) {
                    PassportLogger.getInstance().reportAccountYodaStatus(activity, handler.bizType, handler.bizCode, exception != null ? exception.code : -999);
                }

                // Exceptions thrown while creating or starting the SDK verification are reported
                // and not rethrown. In that case the subject ends with that exception as its
                // error.
                try {
                    // Each listener method below acts on the same handler's subject; the value
                    // returned by b(token) is not used.
                    com.meituan.android.yoda.c_2.a(activity, new YodaResponseListener() {
                        public static ChangeQuickRedirect redirect;

                        @Override
                        public void onYodaResponse(String requestCode, String s1) {
                            if (PatchProxy.isSupport(new Object[]{requestCode, s1},
                                    this, redirect, false,
                                    "c919a3bf017e1ffbc796304a6130e5a0",
                                    4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{requestCode, s1},
                                        this, redirect, false,
                                        "c919a3bf017e1ffbc796304a6130e5a0");
                            } else {
                                // A non-empty requestCode with a resumer subscribes the subject to
                                // the resumed request, so its items, error or completion reach
                                // whoever holds the subject; an empty requestCode leaves the
                                // subject untouched.
                                if (!TextUtils.isEmpty(requestCode)) {
                                    if (getResumer(handler) != null) {
                                        getResumer(handler).resume(requestCode, s1).subscribe((rx.Observer) getSubject(handler));
                                    }

                                    // Status 1 is reported whenever requestCode is non-empty, even
                                    // when there is no resumer.
                                    if (isMonitorEnabled(handler)) {
                                        PassportLogger.getInstance().reportYodaStatus(activity, getBizType(handler), getBizCode(handler), 1);
                                    }
                                }

                                // Logged on every response, including those with an empty
                                // requestCode.
                                LogUtils.log("YodaConfirmSDKErrorResumeHandler.errorResume",
                                        "onYodaResponse",
                                        "requestCode is : " + requestCode);
                            }
                        }

                        @Override
                        public void onCancel(String requestCode) {
                            if (PatchProxy.isSupport(new Object[]{requestCode},
                                    this, redirect, false,
                                    "7ee6443ece04a2762064b4baef7de06b",
                                    4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{requestCode},
                                        this, redirect, false,
                                        "7ee6443ece04a2762064b4baef7de06b");
                            } else {
                                // Cancellation fails the subject with ApiException("", 2, "");
                                // onError below uses 3 in the same position.
                                getSubject(handler).onError(new ApiException("", 2, ""));
                                LogUtils.log("YodaConfirmSDKErrorResumeHandler.errorResume",
                                        "onCancel",
                                        "requestCode is : " + requestCode);
                            }

                        }

                        @Override
                        public void onError(String requestCode, Error error) {
                            if (PatchProxy.isSupport(new Object[]{requestCode, error},
                                    this, redirect, false,
                                    "df33f1248e97065a4de1b13e70db23be",
                                    4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{requestCode, error},
                                        this, redirect, false,
                                        "df33f1248e97065a4de1b13e70db23be");
                            } else {
                                // The subject fails before the report is sent; the report carries
                                // the SDK Error's code, or -999 when error is null.
                                getSubject(handler).onError(new ApiException("", 3, ""));
                                if (isMonitorEnabled(handler)) {
                                    PassportLogger.getInstance().reportYodaStatus(activity, getBizType(handler), getBizCode(handler), error != null ? error.code : -999);
                                }
                                LogUtils.log("YodaConfirmSDKErrorResumeHandler.errorResume",
                                        "onError",
                                        "requestCode is : " + requestCode + ", " + ", error code is : "
                                                + (error != null ? (Object) Integer.valueOf(error.code) : "error is null"));
                            }
                        }
                    }).b(token);
                } catch (Exception e1) {
                    ErrorReporter.report(e1);
                    handler.subject.onError(e1);
                }
            }
        }
    }

    /**
     * Static accessors used by the listener in handleYodaResume; each reads one field of the given
     * handler and throws NullPointerException for a null instance.
     */
    public static Resumer getResumer(YodaErrorResumeHandler instance) {
        return instance.resumer;
    }

    public static rx.subjects.PublishSubject getSubject(YodaErrorResumeHandler instance) {
        return instance.subject;
    }

    public static boolean isMonitorEnabled(YodaErrorResumeHandler instance) {
        return instance.monitorEnabled;
    }

    public static String getBizType(YodaErrorResumeHandler instance) {
        return instance.bizType;
    }

    public static String getBizCode(YodaErrorResumeHandler instance) {
        return instance.bizCode;
    }
}
