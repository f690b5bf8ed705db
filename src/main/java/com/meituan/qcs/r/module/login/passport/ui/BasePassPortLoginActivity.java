/*
 * Base for passport login screens: it turns user-center login events into the subclass's success
 * or failure callbacks and supports a flow that starts from a web page. onCreate reads the
 * from_web and web_url extras, subscribes to login events and shows an optional toast; onNewIntent
 * re-reads the extras, and onDestroy cancels both subscriptions. Subclasses supply the login
 * outcome handling, a token observable and the opening of the web page. The static helpers build
 * or start the launch intent with task flags and finish the calling activity when it is of a
 * different class.
 */
package com.meituan.qcs.r.module.login.passport.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.login.passport.util.InputMethodManagerUtil;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public abstract class BasePassPortLoginActivity extends LoginActivity {
    public static final String FROM_WEB = "from_web";
    private static final String TAG = "BasePassPortLoginActivity";
    public static final String TOAST_RESULT = "toast_result";
    public static final String WEB_URL = "web_url";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written by parseWebParam. Read when the login subscription is created, to decide whether to
     * follow tokens, and again at each successful login, to pass to businessLoginSuccess.
     */
    protected boolean mFromWeb;
    /**
     * Replaced on each registerLoginEventListener call after the previous subscription has been
     * cancelled.
     */
    protected Subscription mLoginSubscriber;
    protected String mWebUrl;
    /**
     * Exists only in the web flow and is cancelled after its first token or in onDestroy,
     * whichever comes first.
     */
    protected Subscription tokenSubscription;

    /**
     * Receives a diagnostic message, for example "loginEvent user == null" or " error = " followed
     * by the exception message.
     */
    public abstract void businessLoginFail(String str);

    /**
     * Called with the logged-in user together with the from-web flag and URL values held when the
     * event arrives.
     */
    public abstract void businessLoginSuccess(User user, boolean z, String str);

    /**
     * May return null, which turns the token flow off; it is called twice per registration, once
     * for the null check and once to subscribe.
     */
    public abstract Observable<String> getTokenObservable();

    /**
     * Receives the first token emitted by the observable from getTokenObservable.
     */
    public abstract void startWebPage(String str);

    @Override
    @SuppressLint({"RestrictedApi"})
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = BasePassPortLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fcd311df1b9d6c751da96a6b4d34f2a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fcd311df1b9d6c751da96a6b4d34f2a9");
            return;
        }
        // parseWebParam must run before registerLoginEventListener, because registration reads
        // mFromWeb to decide whether to subscribe to tokens.
        super.onCreate(bundle);
        parseWebParam();
        registerLoginEventListener();
        showToast();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect = BasePassPortLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "faf778c0c23d34224781d1ca0a96680a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "faf778c0c23d34224781d1ca0a96680a");
            return;
        }
        super.onNewIntent(intent);
        // Without setIntent, getIntent in parseWebParam would keep returning the original launch
        // intent. The login subscription is not rebuilt here, so a new from_web value only changes
        // what later success callbacks receive.
        setIntent(intent);
        parseWebParam();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BasePassPortLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "adaaa3eb19b4e2fd71fbd45e5f46a325", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "adaaa3eb19b4e2fd71fbd45e5f46a325");
            return;
        }
        // Both subscriptions are cancelled before super.onDestroy, so no callback reaches the
        // subclass once teardown begins.
        unRegistLoginEventListener();
        if (this.tokenSubscription != null && !this.tokenSubscription.isUnsubscribed()) {
            this.tokenSubscription.unsubscribe();
        }
        super.onDestroy();
        InputMethodManagerUtil.fixHwInputMethodManagerLeak(this);
    }

    private void unRegistLoginEventListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BasePassPortLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0e7b08cec227c2b189c903b51908b197", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0e7b08cec227c2b189c903b51908b197");
        } else if (this.mLoginSubscriber != null && !this.mLoginSubscriber.isUnsubscribed()) {
            this.mLoginSubscriber.unsubscribe();
        }
    }

    /**
     * Fields change only when the from_web extra is present; an intent without it leaves the
     * earlier values, so a true flag from a first launch survives a later plain intent.
     */
    public void parseWebParam() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BasePassPortLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b364d69f0f76340c9908ea2e8426f5bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b364d69f0f76340c9908ea2e8426f5bb");
        } else if (getIntent() != null && getIntent().hasExtra("from_web")) {
            this.mFromWeb = getIntent().getBooleanExtra("from_web", false);
            this.mWebUrl = getIntent().getStringExtra("web_url");
        }
    }

    public void registerLoginEventListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BasePassPortLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "45e7ba034f1b9795875f18a49c536d14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "45e7ba034f1b9795875f18a49c536d14");
            return;
        }
        // Cancelling first means repeated calls keep only one active login subscription.
        unRegistLoginEventListener();
        this.mLoginSubscriber = UserCenter.getInstance(this).loginEventObservable().subscribe(new ApiCallback<UserCenter.LoginEvent>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(@Nullable UserCenter.LoginEvent loginEvent) {
                Object[] objArr = {loginEvent};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "2f0eb4be546e46fb7f60adfcdb49da08", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "2f0eb4be546e46fb7f60adfcdb49da08");
                } else if (loginEvent == null) {
                    BasePassPortLoginActivity.this.businessLoginFail("loginEvent == null");
                } else if (loginEvent.user == null) {
                    BasePassPortLoginActivity.this.businessLoginFail("loginEvent user == null");
                } else if (loginEvent.type == UserCenter.LoginEventType.login) {
                    User user = loginEvent.user;
                    BasePassPortLoginActivity basePassPortLoginActivity = BasePassPortLoginActivity.this;
                    basePassPortLoginActivity.businessLoginSuccess(user, basePassPortLoginActivity.mFromWeb, BasePassPortLoginActivity.this.mWebUrl);
                } else {
                    String loginEventType = loginEvent.type.toString();
                    BasePassPortLoginActivity.this.businessLoginFail("loginEvent type is  " + loginEventType);
                }
            }

            @Override
            public void onFailed(@NonNull ApiException apiException) {
                Object[] objArr = {apiException};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "72be93f3c13a59dae5233b89addbaa48", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "72be93f3c13a59dae5233b89addbaa48");
                } else {
                    BasePassPortLoginActivity.this.businessLoginFail(" error = " + apiException.getMessage());
                }
            }
        });
        // The token flow starts only when the screen was opened from the web and the subclass
        // provides an observable.
        if (this.mFromWeb && getTokenObservable() != null) {
            this.tokenSubscription = getTokenObservable().subscribe(new Action1<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(String str) {
                    Object[] objArr = {str};
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "118e54ed05d748d9985f3e3ba36b76a9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "118e54ed05d748d9985f3e3ba36b76a9");
                        return;
                    }
                    BasePassPortLoginActivity.this.startWebPage(str);
                    // Cancelled right after the first token, so later emissions never open a
                    // second web page.
                    if (BasePassPortLoginActivity.this.tokenSubscription != null && !BasePassPortLoginActivity.this.tokenSubscription.isUnsubscribed()) {
                        BasePassPortLoginActivity.this.tokenSubscription.unsubscribe();
                    }
                }
            });
        }
    }

    public void showToast() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BasePassPortLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "704a4ecd9085bb174d98092db1a1f2f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "704a4ecd9085bb174d98092db1a1f2f0");
        } else if (getIntent().getStringExtra("toast_result") != null && !TextUtils.isEmpty(getIntent().getStringExtra("toast_result"))) {
            ToastHelper.show(this, getIntent().getStringExtra("toast_result"));
        }
    }

    /**
     * Builds the same intent and task flags as show, but leaves starting it to the caller.
     */
    public static Intent getIntent(Context context, Class cls) {
        Object[] objArr = {context, cls};
        ChangeQuickRedirect changeQuickRedirect = BasePassPortLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "240267a078e7ea8e10c476df7ccd2306", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "240267a078e7ea8e10c476df7ccd2306");
        }
        Intent intent = new Intent(context, cls);
        setLoginTaskIntent(context, intent);
        return intent;
    }

    private static void setLoginTaskIntent(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = BasePassPortLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a61c7ea646208e421ef15de391125fad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a61c7ea646208e421ef15de391125fad");
        } else if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // Together with NEW_TASK, CLEAR_TASK clears the current task, leaving the login screen
            // as its only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * The toast text is added only when non-empty; the intent is started first, and then the
     * calling activity is finished if it is of a different class.
     */
    public static void show(Context context, String str, Class cls) {
        Object[] objArr = {context, str, cls};
        ChangeQuickRedirect changeQuickRedirect = BasePassPortLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "75e99d929ddd5dbdec620bd9c92dfebe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "75e99d929ddd5dbdec620bd9c92dfebe");
            return;
        }
        Intent intent = new Intent(context, cls);
        if (!TextUtils.isEmpty(str)) {
            intent.putExtra(TOAST_RESULT, str);
        }
        setLoginTaskIntent(context, intent);
        context.startActivity(intent);
        finisActivity(context, cls);
    }

    private static void finisActivity(Context context, Class cls) {
        Object[] objArr = {context, cls};
        ChangeQuickRedirect changeQuickRedirect = BasePassPortLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f26951c91dda57c28e67da56f6714630", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f26951c91dda57c28e67da56f6714630");
            return;
        }
        try {
            // A call made from an instance of the target class does not finish that instance; any
            // exception while finishing is logged and swallowed.
            if ((context instanceof Activity) && context.getClass() != cls) {
                ((Activity) context).finish();
            }
        } catch (Exception unused) {
            CarrierLogger.logEventDefault(TAG, "exception", "finish activity failed");
        }
    }

    public static void show(Context context, Class cls) {
        Object[] objArr = {context, cls};
        ChangeQuickRedirect changeQuickRedirect = BasePassPortLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c42bff808a531cf58bbcafe6888250da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c42bff808a531cf58bbcafe6888250da");
            return;
        }
        // Passing null for the text means no toast_result extra is added, so showToast stays
        // silent.
        show(context, null, cls);
    }

    public static void showFromWeb(Context context, String str, Class cls) {
        Object[] objArr = {context, str, cls};
        ChangeQuickRedirect changeQuickRedirect = BasePassPortLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b9bb7cfbd091ad4428bd1299ea96c9d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b9bb7cfbd091ad4428bd1299ea96c9d6");
            return;
        }
        Intent intent = new Intent(context, cls);
        // Traced cases: a URL from an Activity of another class gets NEW_TASK only; a URL from the
        // target class itself also gets CLEAR_TASK; a null URL from an Activity gets no flags and
        // starts in the current task; any non-Activity context gets NEW_TASK.
        if (str != null || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (str != null && context.getClass() == cls) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // from_web is always set to true, even when the URL is null, because parseWebParam reads
        // the flag and URL only when this extra is present.
        intent.putExtra(FROM_WEB, true);
        intent.putExtra(WEB_URL, str);
        context.startActivity(intent);
        finisActivity(context, cls);
    }
}
