/*
 * Drives a phone-number login screen: the user enters a phone number, asks for a six-character
 * code by SMS or by voice call, then submits the code to log in. Text watchers installed in
 * onCreate keep phone, captcha and their validity flags current, and updateButtons turns those
 * flags into enabled states. The SMS request zips two values from ServiceLocator with an optional
 * picture code and calls requestMobileLoginCode. A success starts a 60-second countdown on the SMS
 * button, while passport error codes may open a picture-captcha prompt and retry. Submitting takes
 * the voice path when voiceCodeRequested is set and the passport mobileLogin path otherwise; both
 * end in doLoginWithToken and then goToMain. Each method declared directly in the class first asks
 * PatchProxy whether a replacement is registered on patchRedirect and, if so, dispatches to it
 * instead of running its own body.
 */
package com.meituan.taxi.android.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.passport.YodaConfirmFragment;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.service.ServiceLocator;
import com.meituan.passport.dialogs.UserLockDialogFragment;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.analytics.Analytics;
import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.account.AccountManager;
import com.meituan.taxi.android.event.EventBuilder;
import com.meituan.taxi.android.mock.TimeMock;
import com.meituan.taxi.android.model.busevent.CancelLoginEvent;
import com.meituan.taxi.android.model.busevent.UserChangedEvent;
import com.meituan.taxi.android.network.api.IAuthService;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.webview.WebViewActivity;
import com.meituan.taxi.android.ui.widget.AutoCompleteTextViewWithClearButton;
import com.meituan.taxi.android.ui.widget.SimpleDialogBuilder;
import com.meituan.taxi.android.ui.widget.TextChangeListener;
import com.meituan.taxi.android.ui.widget.ToastUtils;
import com.meituan.taxi.android.ui.workbench.MainActivity;
import com.meituan.taxi.android.util.AppEventBus;
import com.meituan.qcs.r.module.toolkit.DeviceUtils;
import com.meituan.taxi.android.utils.Constants;
import com.meituan.passport.utils.ClickTracker;
import com.meituan.taxi.android.utils.ActivityUtils;
import com.trello.rxlifecycle.ActivityEvent;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * An activity that supports mobile phone dynamic login.
 */
public class DynamicLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Length of both the SMS and the voice countdowns, in seconds; countdown emits this many
     * ticks, from 60 down to 1, before completing.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * Consulted by PatchProxy.isSupport at the top of each method; when isSupport reports a
     * replacement, accessDispatch runs it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Login button; updateButtons enables it only when both phoneValid and captchaValid are true.
     */
    private Button submitButton;
    /**
     * Doubles as the SMS countdown display: its text shows the remaining seconds while
     * smsCountingDown is set, and it is reset to the resend text when the countdown ends or a
     * request fails.
     */
    private TextView smsCaptchaButton;
    /**
     * Enabled by updateButtons whenever phoneValid is true; it is not disabled during its own
     * countdown, so a second press is caught by the voiceCountingDown check in onClick instead.
     */
    private TextView voiceCaptchaButton;

    /**
     * Code input; its watcher copies the text into captcha and recomputes captchaValid on every
     * edit.
     */
    private AutoCompleteTextViewWithClearButton captchaEdit;
    /**
     * Phone input; its watcher copies the text into phone and, outside an SMS countdown,
     * recomputes phoneValid. It also offers numbers from AccountManager's phone history as
     * suggestions.
     */
    private AutoCompleteTextViewWithClearButton phoneEdit;

    /**
     * Checked on submit rather than in updateButtons, so the login button can be enabled while
     * this box is unchecked; the click then shows the agreement prompt instead of logging in.
     */
    private CheckBox agreementCheckBox;
    /**
     * Opens the user agreement page through onClick.
     */
    private TextView agreementLink;

    /**
     * Result of ClickTracker.isValidPhone on the last phone text seen while no SMS countdown was
     * running; during a countdown it keeps its earlier value.
     */
    private boolean phoneValid;
    /**
     * True when the current code text is non-empty and exactly six characters long.
     */
    private boolean captchaValid;
    /**
     * Set while the SMS countdown runs; it freezes phoneValid and the SMS button's enabled state
     * against phone edits. Without it, any edit would re-enable the SMS button mid-countdown
     * through setEnabled(phoneValid) in the watcher.
     */
    private boolean smsCountingDown;
    /**
     * Set while the voice countdown runs; onClick refuses a new voice request with a toast until
     * it clears.
     */
    private boolean voiceCountingDown;
    /**
     * Chooses the submit path: true after a voice code was sent, which sends the login through
     * checkVoiceCode. startCountdown resets it to false, so whichever code type was requested last
     * decides the path.
     */
    private boolean voiceCodeRequested;

    /**
     * Created lazily on the first SMS request and reused afterwards; dismissProgress hides it but
     * keeps the instance.
     */
    private ProgressDialog progressDialog;
    /**
     * Shows the picture-captcha prompt; it is assigned at the end of onCreate, and showPicCaptcha
     * depends on it being set.
     */
    private PicCaptchaHelper picCaptchaHelper;
    /**
     * Latest text of phoneEdit; null until the watcher first fires, and read by every request and
     * by the voice and submit checks.
     */
    private String phone;
    /**
     * Latest text of captchaEdit, passed unchanged to both login paths.
     */
    private String captcha;

    /**
     * Handle of the running SMS countdown, kept so handleAccountError can cancel it before
     * restarting; the voice countdown is not stored here.
     */
    private Subscription countDownSubscription;

    /**
     * Does no setup beyond the patch check; views and state are wired in onCreate.
     */
    public DynamicLoginActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b4b0658656664b5385d7d764551e84ed", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b4b0658656664b5385d7d764551e84ed", new Class[0], Void.TYPE);
        }
    }

    /**
     * Entry point for opening the login screen from any Context; callers need not build the Intent
     * or choose its flags.
     */
    public static void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "c96a44449e4f4a9b262de36439745d85", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "c96a44449e4f4a9b262de36439745d85", new Class[]{Context.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(context, DynamicLoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-Activity
            // context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // From an Activity, FLAG_ACTIVITY_CLEAR_TASK together with
                // FLAG_ACTIVITY_NEW_TASK clears the existing task, leaving this screen as its
                // root. CLEAR_TASK has effect only together with NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    /**
     * Reached from handleAccountError for two picture-captcha codes. It re-enables the SMS button,
     * which the SMS click had disabled, restores the resend text, and hands PicCaptchaHelper a
     * callback that retries the SMS request with the picture code the user types.
     */
    private void showPicCaptcha(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "f771db22cf4cc3d8e5154ab6f4cfea18", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "f771db22cf4cc3d8e5154ab6f4cfea18", new Class[]{String.class}, Void.TYPE);
        } else {
            this.smsCaptchaButton.setText(R.string.login_sms_captcha_send_repeat_text);
            this.smsCaptchaButton.setEnabled(true);
            // The callback runs requestSmsCodeWithPicCaptcha and then requestSmsCode, so any error
            // from the retry arrives at the same onError; a 101091 or 101092 code there opens this
            // prompt again.
            this.picCaptchaHelper.show(message, picCode -> requestSmsCodeWithPicCaptcha(picCode));
        }
    }

    /**
     * Forwarder used as the picture-captcha callback; the typed code becomes requestSmsCode's
     * picCode unchanged.
     */
    private void requestSmsCodeWithPicCaptcha(String picCode) {
        if (PatchProxy.isSupport(new Object[]{picCode}, this, patchRedirect, false, "51d10aa7dac19e7d1a2a0fbaab00d21a", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{picCode}, this, patchRedirect, false, "51d10aa7dac19e7d1a2a0fbaab00d21a", new Class[]{String.class}, Void.TYPE);
        } else {
            this.requestSmsCode(picCode);
        }
    }

    /**
     * Identity step used with flatMap after the login zip, whose combiner yields an
     * Observable<User> from mobileLogin; flatMap subscribes to that inner observable so its user
     * flows on down the chain.
     */
    private static Observable<User> passThroughSafe(Observable<User> obs) {
        return PatchProxy.isSupport(new Object[]{obs}, null, patchRedirect, true, "ac1456919d519563a1f1964be175c333", 4611686018427387904L, new Class[]{Observable.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{obs}, null, patchRedirect, true, "ac1456919d519563a1f1964be175c333", new Class[]{Observable.class}, Observable.class) : obs;
    }

    /**
     * Untyped counterpart of passThroughSafe for the SMS request, where the zip combiner yields
     * requestMobileLoginCode's raw Observable.
     */
    private static Observable passThrough(Observable obs) {
        return PatchProxy.isSupport(new Object[]{obs}, null, patchRedirect, true, "3bdf8e755f5e8a5806c383ededfdfadf", 4611686018427387904L, new Class[]{Observable.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{obs}, null, patchRedirect, true, "3bdf8e755f5e8a5806c383ededfdfadf", new Class[]{Observable.class}, Observable.class) : obs;
    }

    /**
     * Starts the SMS resend countdown: clears voiceCodeRequested so the next submit takes the SMS
     * login path, sets smsCountingDown to freeze the phone watcher's enabling, and disables the
     * SMS button. Each tick writes the remaining seconds into the button text, and completion
     * clears the flag and restores the resend text. The subscription is stored so
     * handleAccountError can cancel it.
     */
    private void startCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "23e3ae55030be238831daf605dabcd77", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "23e3ae55030be238831daf605dabcd77", new Class[0], Void.TYPE);
        } else {
            this.voiceCodeRequested = false;
            this.smsCountingDown = true;
            this.smsCaptchaButton.setEnabled(false);
            // The interval behind countdown emits on RxJava's computation scheduler, so observeOn
            // moves every tick to the main thread before the subscriber touches views.
            Observable<Long> observable = countdown(COUNTDOWN_SECONDS).observeOn(AndroidSchedulers.mainThread());
            this.countDownSubscription = observable.subscribe(new Subscriber() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onCompleted() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5de8a349e015f743e14bdecf63512e21", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5de8a349e015f743e14bdecf63512e21", new Class[0], Void.TYPE);
                    } else {
                        // Clearing the flag lets the phone watcher drive the SMS button again; the
                        // button itself is re-enabled here whether or not the current phone is
                        // valid.
                        DynamicLoginActivity.this.smsCountingDown = false;
                        DynamicLoginActivity.this.smsCaptchaButton.setEnabled(true);
                        DynamicLoginActivity.this.smsCaptchaButton.setText(R.string.login_sms_captcha_send_repeat_text);
                    }
                }

                @Override
                public final void onError(Throwable e) {
                }

                @Override
                public final void onNext(Object obj) {
                    // Each value is the remaining seconds from countdown, for example 60 on the
                    // first tick and 1 on the last.
                    Long remain = (Long) obj;
                    if (PatchProxy.isSupport(new Object[]{remain}, this, patchRedirect, false, "1e755a9517e31a99991e8dfad303ed5b", 4611686018427387904L, new Class[]{Long.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{remain}, this, patchRedirect, false, "1e755a9517e31a99991e8dfad303ed5b", new Class[]{Long.class}, Void.TYPE);
                    } else {
                        // The resource string is used as a format pattern, with the remaining
                        // seconds as its only argument.
                        String remainText = String.format(DynamicLoginActivity.this.getString(R.string.login_sms_captcha_send_remain_time), remain);
                        DynamicLoginActivity.this.smsCaptchaButton.setText(remainText);
                    }
                }
            });
        }
    }

    /**
     * Emits the remaining seconds once per second until the activity is destroyed.
     */
    private Observable<Long> countdown(int time) {
        // Worked example with time 60: interval emits 0, 1, 2 and so on one second apart, subtract
        // maps them to 60, 59, 58, and take(60) stops after the value 1. The first value arrives
        // after one second, the last about 60 seconds in, and 0 is never emitted; bindUntilEvent
        // also ends the stream early on DESTROY.
        return PatchProxy.isSupport(new Object[]{60}, this, patchRedirect, false, "40d42d6a1b7c6a4f6d5332a776e5df57", 4611686018427387904L, new Class[]{Integer.TYPE}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{60}, this, patchRedirect, false, "40d42d6a1b7c6a4f6d5332a776e5df57", new Class[]{Integer.TYPE}, Observable.class) : Observable.interval(1L, TimeUnit.SECONDS).map(tick -> subtract(time, tick)).take(time).compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY));
    }

    /**
     * Converts an interval tick into seconds left: seconds 60 with tick 5 gives 55.
     */
    private static Long subtract(int seconds, Long tick) {
        return PatchProxy.isSupport(new Object[]{new Integer(seconds), tick}, null, patchRedirect, true, "7de7923e2ca88cf2cda360ed200bc546", 4611686018427387904L, new Class[]{Integer.TYPE, Long.class}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{new Integer(seconds), tick}, null, patchRedirect, true, "7de7923e2ca88cf2cda360ed200bc546", new Class[]{Integer.TYPE, Long.class}, Long.class) : Long.valueOf(seconds - tick.longValue());
    }

    /**
     * Shows a progress dialog, then requests a login code for phone, passing picCode: empty on a
     * plain SMS click, the typed picture code on a retry. Success toasts, moves focus to the code
     * input and starts the SMS countdown. Failure hides the dialog, restores the resend text and
     * sends passport errors to handleAccountError and every other error to showRequestFailed.
     */
    private void requestSmsCode(String picCode) {
        if (PatchProxy.isSupport(new Object[]{picCode}, this, patchRedirect, false, "3b3b1d284cd51c500428cecb5c32ce66", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{picCode}, this, patchRedirect, false, "3b3b1d284cd51c500428cecb5c32ce66", new Class[]{String.class}, Void.TYPE);
        } else {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1897c49d222f59ad4bd5d92a65968573", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1897c49d222f59ad4bd5d92a65968573", new Class[0], Void.TYPE);
            } else {
                // The dialog is built once with the submitting text and outside taps disabled,
                // then stored for later requests.
                if (this.progressDialog == null) {
                    if (PatchProxy.isSupport(new Object[]{this}, this, patchRedirect, false, "c864f02f4634b41246b8aa996f38dfa3", 4611686018427387904L, new Class[]{Activity.class}, ProgressDialog.class)) {
                        this.progressDialog = (ProgressDialog) PatchProxy.accessDispatch(new Object[]{this}, this, patchRedirect, false, "c864f02f4634b41246b8aa996f38dfa3", new Class[]{Activity.class}, ProgressDialog.class);
                    } else {
                        ProgressDialog alertDialog = ActivityUtils.createProgressDialog(this);
                        alertDialog.setMessage(this.getString(R.string.progress_submitting));
                        alertDialog.setCanceledOnTouchOutside(false);
                        this.progressDialog = alertDialog;
                    }
                }

                // Skips show when the dialog is already visible, so a request started while it is
                // up reuses the open dialog.
                if (!this.progressDialog.isShowing()) {
                    this.progressDialog.show();
                }
            }

            // The picture code goes first, followed by the two observed parameter values, matching
            // requestMobileLoginCode's parameter order.
            Observable observable = Observable.zip(ServiceLocator.getInstance().getLoginRepository().fetch(), ServiceLocator.getInstance().getUuidProvider().uuidObservable, (first, second) -> requestMobileLoginCode(picCode, first, second)).flatMap(DynamicLoginActivity::passThrough).compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread());
            // Success is handled in onNext and the dialog is closed in onCompleted, which follows
            // it; on failure onError closes the dialog instead.
            observable.subscribe(new Subscriber() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onCompleted() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "15e9d69a4889572e016fd5a2c4152556", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "15e9d69a4889572e016fd5a2c4152556", new Class[0], Void.TYPE);
                    } else {
                        DynamicLoginActivity.this.dismissProgress();
                    }
                }

                @Override
                public final void onError(Throwable error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, "76ec632470e6c1ec0e240425619d96d6", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, "76ec632470e6c1ec0e240425619d96d6", new Class[]{Throwable.class}, Void.TYPE);
                    } else {
                        DynamicLoginActivity.this.dismissProgress();
                        // The SMS click left the submitting text on the button; this restores the
                        // resend text for every kind of error before the specific handling runs.
                        DynamicLoginActivity.this.smsCaptchaButton.setText(R.string.login_sms_captcha_send_repeat_text);
                        // com.meituan.passport.exception.ApiException codes get specific handling. Any other error is treated
                        // as a network failure and re-enables the SMS button.
                        if (error instanceof com.meituan.passport.exception.ApiException) {
                            DynamicLoginActivity.this.handleAccountError((com.meituan.passport.exception.ApiException) error);
                        } else {
                            DynamicLoginActivity.this.showRequestFailed(error);
                        }
                    }
                }

                @Override
                public final void onNext(Object obj) {
                    // The Result itself is not inspected; any emitted value counts as the code
                    // having been sent.
                    Result result = (Result) obj;
                    if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "14b9f75e511cb562641dc4d66ad60e19", 4611686018427387904L, new Class[]{Result.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "14b9f75e511cb562641dc4d66ad60e19", new Class[]{Result.class}, Void.TYPE);
                    } else {
                        Toast.makeText(DynamicLoginActivity.this, R.string.login_sms_captcha_send_prompt, Toast.LENGTH_SHORT).show();
                        DynamicLoginActivity.this.captchaEdit.requestFocus();
                        // Starting the countdown only after a confirmed send is what disables the
                        // SMS button for 60 seconds and switches the submit path back to SMS by
                        // clearing voiceCodeRequested.
                        DynamicLoginActivity.this.startCountdown();
                    }
                }
            });
        }
    }

    /**
     * Dispatches clicks from the six views registered in onCreate by view id; an id outside the
     * switch does nothing.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "5c48a07a336b8e18c30ce0efc72893a6", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "5c48a07a336b8e18c30ce0efc72893a6", new Class[]{View.class}, Void.TYPE);
        } else {
            switch (view.getId()) {
                case R.id.tv_get_sms_captcha:
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "135296687cfda5bac3bf9669ff3fa6ce", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "135296687cfda5bac3bf9669ff3fa6ce", new Class[0], Void.TYPE);
                    } else {
                        // The number is added to the history before the request, so it is kept
                        // even when the request fails; onCreate builds its suggestion list from
                        // this history.
                        AccountManager.getInstance().addPhoneHistory(this.phone);
                        // Disabled at once so repeated taps can't start parallel requests; the
                        // error handlers or the countdown's completion enable it again.
                        this.smsCaptchaButton.setEnabled(false);
                        this.smsCaptchaButton.setText(R.string.login_get_sms_captcha_submitting);
                        AutoCompleteTextViewWithClearButton phoneInput = this.phoneEdit;
                        if (PatchProxy.isSupport(new Object[0], phoneInput, AutoCompleteTextViewWithClearButton.changeQuickRedirect, false, "bea12a35ff7e2d68f6f8d8420e1328ce", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], phoneInput, AutoCompleteTextViewWithClearButton.changeQuickRedirect, false, "bea12a35ff7e2d68f6f8d8420e1328ce", new Class[0], Void.TYPE);
                        } else {
                            phoneInput.setCompoundDrawables(null, null, null, null);
                        }

                        // An empty picCode marks a request without a picture captcha; only the
                        // PicCaptchaHelper callback passes a non-empty one.
                        this.requestSmsCode("");
                    }
                    break;
                case R.id.tv_get_voice_captcha:
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5a2e0c01be71ad2262b4a5130d018783", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5a2e0c01be71ad2262b4a5130d018783", new Class[0], Void.TYPE);
                    } else if (!ClickTracker.isValidPhone(this.phone)) {
                        this.phoneEdit.setError(this.getString(R.string.login_mobile_phone_prompt));
                    } else if (this.voiceCountingDown) {
                        Toast.makeText(this, R.string.login_voice_captcha_1m_prompt, Toast.LENGTH_SHORT).show();
                    } else {
                        AccountManager.getInstance().addPhoneHistory(this.phone);
                        // The voice request goes through IAuthService from NetworkServiceProvider
                        // rather than the passport AccountApi used for SMS; its result is bound to
                        // the activity's lifetime and delivered on the main thread.
                        Observable observable = NetworkServiceProvider.getInstance().getService(IAuthService.class).sendVoiceCode(this.phone).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread());
                        observable.subscribe(new ApiCallback<Object>() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public final void onError(ApiException error) {
                                if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, "cbb3494d3873a84157413cee356e0855", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, "cbb3494d3873a84157413cee356e0855", new Class[]{ApiException.class}, Void.TYPE);
                                } else {
                                    // Every voice-request failure gets the same generic toast and
                                    // no flag changes, so the user can try again straight away.
                                    Toast.makeText(DynamicLoginActivity.this, R.string.net_request_failed, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public final void onSuccess(Object response) {
                                if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "ee94a557774d37def82fee2ef4222189", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "ee94a557774d37def82fee2ef4222189", new Class[]{Object.class}, Void.TYPE);
                                } else {
                                    DynamicLoginActivity.this.onVoiceCodeSent();
                                }
                            }
                        });
                    }
                    break;
                case R.id.btn_login_submit:
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1069d3217893b1b53f2a21faac29942f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1069d3217893b1b53f2a21faac29942f", new Class[0], Void.TYPE);
                    } else {
                        // valid is set by the first failing check in the order phone, code,
                        // agreement; each failure shows its own message and stops the chain, so
                        // one click shows at most one message.
                        boolean valid;
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cba58c267d735e331f33dbc92b048149", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                            valid = (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cba58c267d735e331f33dbc92b048149", new Class[0], Boolean.TYPE);
                        } else if (!ClickTracker.isValidPhone(this.phone)) {
                            this.phoneEdit.setError(this.getString(R.string.login_mobile_phone_prompt));
                            valid = false;
                        } else if (!this.isValidCaptcha(this.captcha)) {
                            Toast.makeText(this, R.string.login_sms_captcha_invalid, Toast.LENGTH_SHORT).show();
                            valid = false;
                        } else if (!this.agreementCheckBox.isChecked()) {
                            Toast.makeText(this, R.string.login_user_agreement_prompt, Toast.LENGTH_SHORT).show();
                            valid = false;
                        } else {
                            valid = true;
                        }
                        if (valid) {
                            // A voice code was sent after the last SMS countdown started, so the
                            // voice endpoint checks the code instead of the passport mobile login.
                            if (this.voiceCodeRequested) {
                                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2c5b57e5cc83117508d8dd3f381906b9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2c5b57e5cc83117508d8dd3f381906b9", new Class[0], Void.TYPE);
                                } else {
                                    // The user from checkVoiceCode goes through doLoginWithToken.
                                    // toUser never returns, so a failed check still ends as an
                                    // error rather than as a substitute user.
                                    Observable observable = NetworkServiceProvider.getInstance().getService(IAuthService.class).checkVoiceCode(this.phone, this.captcha).onErrorReturn(DynamicLoginActivity::toUser).flatMap(this::doLoginWithToken).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread());
                                    observable.subscribe(new ApiCallback() {
                                        public static ChangeQuickRedirect patchRedirect;

                                        @Override
                                        public final void onError(ApiException error) {
                                            if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, "8c7953265043f74f2e4e5ae10560f689", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, "8c7953265043f74f2e4e5ae10560f689", new Class[]{ApiException.class}, Void.TYPE);
                                            } else {
                                                DynamicLoginActivity.this.handleError(error);
                                            }
                                        }

                                        @Override
                                        public final void onSuccess(Object response) {
                                            // The login result string from the token exchange is
                                            // saved before UserChangedEvent is posted, so
                                            // listeners of that event run after the result is
                                            // stored.
                                            String result = (String) response;
                                            if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "826c6277ab1dc78b57d53439411edad0", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "826c6277ab1dc78b57d53439411edad0", new Class[]{String.class}, Void.TYPE);
                                            } else {
                                                AccountManager.getInstance().saveLoginResult(result);
                                                AppEventBus.getInstance().post(new UserChangedEvent(true));
                                                DynamicLoginActivity.this.goToMain();
                                            }
                                        }

                                        public final String getLoadingMessage() {
                                            return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cd170ef87875cef9a166a67be6bb813d", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cd170ef87875cef9a166a67be6bb813d", new Class[0], String.class) : DynamicLoginActivity.this.getString(R.string.login_submit_prompt);
                                        }
                                    });
                                }
                            } else {
                                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c0d9e4bac3a35536d2a05840d6f5f76c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c0d9e4bac3a35536d2a05840d6f5f76c", new Class[0], Void.TYPE);
                                } else {
                                    // The two observed parameter values are passed to mobileLogin
                                    // in the order received. toUserOrThrow never returns a user
                                    // and always rethrows wrapped in a RuntimeException.
                                    Observable observable = Observable.zip(ServiceLocator.getInstance().getLoginRepository().fetch(), ServiceLocator.getInstance().getUuidProvider().uuidObservable, (first, second) -> mobileLogin(first, second)).flatMap(DynamicLoginActivity::passThroughSafe).onErrorReturn(DynamicLoginActivity::toUserOrThrow).flatMap(this::doLoginWithToken).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread());
                                    // mobileLogin has already passed any failure through
                                    // confirmWithYoda and showUserLockDialog before an error can
                                    // reach this subscriber.
                                    observable.subscribe(new ApiCallback() {
                                        public static ChangeQuickRedirect patchRedirect;

                                        @Override
                                        public final void onError(ApiException error) {
                                            if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, "f9a6d01528b0e8c851f459cc9da221e7", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, "f9a6d01528b0e8c851f459cc9da221e7", new Class[]{ApiException.class}, Void.TYPE);
                                            } else {
                                                // Failures on this path go through
                                                // handleLoginFailure, which first looks for a nested
                                                // com.meituan.passport.exception.ApiException. The voice path goes straight to
                                                // handleError.
                                                DynamicLoginActivity.this.handleLoginFailure(error);
                                            }
                                        }

                                        @Override
                                        public final void onSuccess(Object response) {
                                            String result = (String) response;
                                            if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "48f1f35ba461887ceaa853b1a5ef6316", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "48f1f35ba461887ceaa853b1a5ef6316", new Class[]{String.class}, Void.TYPE);
                                            } else {
                                                AccountManager.getInstance().saveLoginResult(result);
                                                AppEventBus.getInstance().post(new UserChangedEvent(true));
                                                DynamicLoginActivity.this.goToMain();
                                            }
                                        }

                                        public final String getLoadingMessage() {
                                            return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3fa20bae8d54ff6159180b0c44f57cd7", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3fa20bae8d54ff6159180b0c44f57cd7", new Class[0], String.class) : DynamicLoginActivity.this.getString(R.string.login_submit_prompt);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    break;
                case R.id.tv_user_agreement_reference_link:
                    // The three agreement cases open a page from Constants.H5Urls in
                    // WebViewActivity and need no input validation, so they work even with empty
                    // fields.
                    WebViewActivity.startWebView(this, Constants.H5Urls.getUserProtocolUrl());
                    break;
                case R.id.tv_standard:
                    WebViewActivity.startWebView(this, Constants.H5Urls.getServiceProtocolUrl());
                    break;
                case R.id.tv_pay_service:
                    WebViewActivity.startWebView(this, Constants.H5Urls.getPaymentProtocolUrl());
                    break;
            }

        }
    }

    /**
     * Marks the submit path as voice, toasts, and runs a 60-second countdown whose only effect is
     * guarding voiceCountingDown. No button text changes, and the subscription is not stored, so
     * only completion, an error or DESTROY ends it.
     */
    private void onVoiceCodeSent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2c15526c378039ad56924e4563f97cae", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2c15526c378039ad56924e4563f97cae", new Class[0], Void.TYPE);
        } else {
            this.voiceCodeRequested = true;
            Toast.makeText(this, R.string.login_voice_captcha_prompt, Toast.LENGTH_SHORT).show();
            this.voiceCountingDown = true;
            Observable observable = this.countdown(COUNTDOWN_SECONDS).observeOn(AndroidSchedulers.mainThread());
            observable.subscribe(new Subscriber() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onCompleted() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "83562c414be43d01858ecc9000c7a745", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "83562c414be43d01858ecc9000c7a745", new Class[0], Void.TYPE);
                    } else {
                        // Completion is the normal way the voice guard clears, after the full 60
                        // seconds.
                        DynamicLoginActivity.this.voiceCountingDown = false;
                    }
                }

                @Override
                public final void onError(Throwable error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, "040b0aa11a032b46de668d2b02bc2e26", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, "040b0aa11a032b46de668d2b02bc2e26", new Class[]{Throwable.class}, Void.TYPE);
                    } else {
                        // Clearing the guard on error too keeps a failed timer from blocking voice
                        // requests for the rest of the screen's life.
                        DynamicLoginActivity.this.voiceCountingDown = false;
                    }
                }

                @Override
                public final void onNext(Object obj) {
                }
            });
        }
    }

    /**
     * Error handler for the SMS-code login path. A nested passport exception is shown with its own
     * message and reported with its code and data; anything else goes to handleError. For example,
     * a passport exception with code 101012 two causes down gives a toast of its message and a
     * report holding code 101012.
     */
    private void handleLoginFailure(ApiException th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, patchRedirect, false, "a11a99cb3e54fcf4d876854c8697979a", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, patchRedirect, false, "a11a99cb3e54fcf4d876854c8697979a", new Class[]{ApiException.class}, Void.TYPE);
        } else {
            Throwable cause = th.getCause();
            // The com.meituan.passport.exception.ApiException is looked for exactly two causes below the ApiException. One at any
            // other depth falls through to handleError. This branch returns early, so
            // clearLoginState and the report without extra fields are not reached.
            if (cause != null && cause.getCause() instanceof com.meituan.passport.exception.ApiException) {
                com.meituan.passport.exception.ApiException accountException = (com.meituan.passport.exception.ApiException) cause.getCause();
                ToastUtils.show(this, accountException.getMessage());
                // This report carries the passport code and data as extra fields, unlike
                // handleError's report, which sends none.
                Analytics.reportError("Login", new EventBuilder().put("code", Integer.valueOf(accountException.code)).put("message", accountException.data).build(), accountException);
                return;
            }

            this.handleError(th);
        }

    }

    /**
     * Shows the failure, clears the stored login state and reports the error. Code 3203 gets a
     * dialog with the exception's msg and a single acknowledge button; every other code goes to
     * ToastUtils.showError.
     */
    private void handleError(ApiException th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, patchRedirect, false, "74ecc29fa985a1f1e08c7d960a5635f3", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, patchRedirect, false, "74ecc29fa985a1f1e08c7d960a5635f3", new Class[]{ApiException.class}, Void.TYPE);
        } else {
            if (th.code == 3203) {
                new SimpleDialogBuilder(this).setTitle(R.string.hint).setMessage(th.msg).setPositiveButton(R.string.workbench_i_known, null).create().show();
            } else {
                ToastUtils.showError(this, th);
            }

            // Runs for every code, including 3203, after the message is shown; a failure after
            // doLoginWithToken has already called saveUser therefore still ends with
            // clearLoginState.
            AccountManager.getInstance().clearLoginState();
            Analytics.reportError("Login", null, th);
        }

    }

    /**
     * Maps passport error codes from the SMS-code request to UI reactions; codes are matched
     * exactly, and each branch sets the SMS button's state itself, since onError only restored its
     * text. 101091 and 101092 open the picture captcha with different prompts, 101089 restarts the
     * countdown and shows the message, 101090 disables the button and shows the message, 101012
     * asks for a valid phone, and any other code re-enables the button and toasts the message.
     */
    private void handleAccountError(com.meituan.passport.exception.ApiException th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, patchRedirect, false, "e3f4f066d16bace5256f6352409b3f80", 4611686018427387904L, new Class[]{com.meituan.passport.exception.ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, patchRedirect, false, "e3f4f066d16bace5256f6352409b3f80", new Class[]{com.meituan.passport.exception.ApiException.class}, Void.TYPE);
        } else if (th.code == 101091) {
            this.showPicCaptcha(this.getString(R.string.login_pic_captcha_click_change_image));
        } else if (th.code == 101092) {
            this.showPicCaptcha(this.getString(R.string.login_pic_captcha_error));
        } else if (th.code == 101089) {
            // Cancels a running SMS countdown first, so startCountdown below begins a fresh 60
            // seconds instead of two timers writing to the same button.
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1d663c7a39378d79e7af32b517e3f5fa", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1d663c7a39378d79e7af32b517e3f5fa", new Class[0], Void.TYPE);
            } else if (this.countDownSubscription != null && !this.countDownSubscription.isUnsubscribed()) {
                this.countDownSubscription.unsubscribe();
                this.countDownSubscription = null;
                this.smsCountingDown = false;
                this.smsCaptchaButton.setEnabled(true);
            }

            // Runs whether or not a countdown was cancelled, so this code always leaves the SMS
            // button disabled for a full 60 seconds.
            this.startCountdown();
            new SimpleDialogBuilder(this).setMessage(th.getMessage()).setPositiveButton(R.string.workbench_i_known, null).create().show();
        } else if (th.code == 101090) {
            // Left disabled with no countdown to re-enable it; only a phone edit made outside a
            // countdown enables it again, through the phone watcher.
            this.smsCaptchaButton.setEnabled(false);
            new SimpleDialogBuilder(this).setMessage(th.getMessage()).setPositiveButton(R.string.workbench_i_known, null).create().show();
        } else if (th.code == 101012) {
            this.smsCaptchaButton.setEnabled(true);
            Toast.makeText(this, R.string.login_mobile_phone_prompt, Toast.LENGTH_SHORT).show();
        } else {
            this.smsCaptchaButton.setEnabled(true);
            Toast.makeText(this, th.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Derives enabled states from the two validity flags: phoneValid true with captchaValid false
     * enables the voice button but not the login button. The SMS button is set by the phone
     * watcher, not here.
     */
    private void updateButtons() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3a45829f7276d964f0aa9b42b91fc571", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3a45829f7276d964f0aa9b42b91fc571", new Class[0], Void.TYPE);
        } else {
            this.submitButton.setEnabled(this.phoneValid && this.captchaValid);
            this.voiceCaptchaButton.setEnabled(this.phoneValid);
        }

    }

    /**
     * True only for a non-empty code of exactly six characters: "12345" and "1234567" both fail,
     * and the content is not checked, so "abcdef" passes.
     */
    private boolean isValidCaptcha(String captcha) {
        return PatchProxy.isSupport(new Object[]{captcha}, this, patchRedirect, false, "0005828befbd2d8b1a64fdf3dc572668", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[]{captcha}, this, patchRedirect, false, "0005828befbd2d8b1a64fdf3dc572668", new Class[]{String.class}, Boolean.TYPE) : !TextUtils.isEmpty(captcha) && captcha.length() == 6;
    }

    /**
     * Saves the passport user and exchanges its token for a service token on a background scheduler.
     */
    private Observable<String> doLoginWithToken(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, patchRedirect, false, "44f39ac8fc313cdd40785e19c2206050", 4611686018427387904L, new Class[]{User.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{user}, this, patchRedirect, false, "44f39ac8fc313cdd40785e19c2206050", new Class[]{User.class}, Observable.class);
        }
        // saveUser runs when flatMap calls this method, before the exchange starts, so a failed
        // exchange still leaves this user saved unless an error handler clears it.
        AccountManager.getInstance().saveUser(user);
        // The exchange is a blocking execute call, run on the io scheduler chosen by subscribeOn
        // so it stays off the main thread; the caller's observeOn brings the result back.
        return Observable.create(new Observable.OnSubscribe<String>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void call(Subscriber<? super String> subscriber) {
                if (PatchProxy.isSupport(new Object[]{subscriber}, this, patchRedirect, false, "90e0be8e5a6c45e41a2421176234e906", 4611686018427387904L, new Class[]{Subscriber.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, patchRedirect, false, "90e0be8e5a6c45e41a2421176234e906", new Class[]{Subscriber.class}, Void.TYPE);
                } else {
                    try {
                        String token = user.token;
                        String clientInfo = DeviceUtils.getDeviceId();
                        String loginResult = NetworkServiceProvider.getInstance().getService(IAuthService.class).setTokenCall(token, clientInfo, 1).execute().body();
                        // A null body becomes an IOException, so the subscriber always gets either
                        // one value followed by completion or a single error.
                        if (loginResult == null) {
                            subscriber.onError(new IOException("Token exchange returned no login result"));
                            return;
                        }
                        subscriber.onNext(loginResult);
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        subscriber.onError(e);
                    }
                }

            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Used with onErrorReturn on the voice path; it never yields a user but wraps the error in a
     * RuntimeException and throws it.
     */
    private static User toUser(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, patchRedirect, true, "e33632dc5f94e9580c57bf6d457f3249", 4611686018427387904L, new Class[]{Throwable.class}, User.class)) {
            return (User) PatchProxy.accessDispatch(new Object[]{th}, null, patchRedirect, true, "e33632dc5f94e9580c57bf6d457f3249", new Class[]{Throwable.class}, User.class);
        } else {
            throw new RuntimeException(th);
        }
    }

    /**
     * Counterpart of toUser used by the SMS-code login chain.
     */
    private static User toUserOrThrow(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, patchRedirect, true, "2d484fe90b722d32dad15902c3bca89c", 4611686018427387904L, new Class[]{Throwable.class}, User.class)) {
            return (User) PatchProxy.accessDispatch(new Object[]{th}, null, patchRedirect, true, "2d484fe90b722d32dad15902c3bca89c", new Class[]{Throwable.class}, User.class);
        } else {
            throw new RuntimeException(th);
        }
    }

    /**
     * First error hook in mobileLogin: YodaConfirmFragment.confirmOnError receives the failure and
     * this activity, and the observable it returns replaces the failed stream.
     */
    private Observable<User> confirmWithYoda(Throwable th) {
        return PatchProxy.isSupport(new Object[]{th}, this, patchRedirect, false, "dc9d25815021348920f1dd5361fc22ec", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{th}, this, patchRedirect, false, "dc9d25815021348920f1dd5361fc22ec", new Class[]{Throwable.class}, Observable.class) : YodaConfirmFragment.confirmOnError(th, this);
    }

    /**
     * Second error hook in mobileLogin: any error still left after confirmWithYoda goes to
     * UserLockDialogFragment.handleUserLock together with the current phone.
     */
    private Observable showUserLockDialog(Throwable th) {
        return PatchProxy.isSupport(new Object[]{th}, this, patchRedirect, false, "8e13115ca6915fad60ae0f6e52c2e015", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{th}, this, patchRedirect, false, "8e13115ca6915fad60ae0f6e52c2e015", new Class[]{Throwable.class}, Observable.class) : UserLockDialogFragment.handleUserLock(th, this.phone, this);
    }

    /**
     * Calls the passport mobile login with the current phone and captcha plus the two zipped
     * values, in the order zip delivered them. An error passes first through confirmWithYoda; if
     * that stream fails too, showUserLockDialog handles its error.
     */
    private Observable<User> mobileLogin(String message, String message2) {
        return PatchProxy.isSupport(new Object[]{message, message2}, this, patchRedirect, false, "06ebc204883f97b10c869049327bc3d4", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{message, message2}, this, patchRedirect, false, "06ebc204883f97b10c869049327bc3d4", new Class[]{String.class, String.class}, Observable.class) : ServiceLocator.getInstance().getApiFactory().create(AccountApi.class).mobileLogin(this.phone, this.captcha, message, message2).onErrorResumeNext(this::confirmWithYoda).onErrorResumeNext(this::showUserLockDialog);
    }

    /**
     * Builds the code request from the current phone followed by the picture code and the two
     * zipped values in the order given; called only from the zip in requestSmsCode.
     */
    private Observable requestMobileLoginCode(String message, String message2, String message3) {
        return PatchProxy.isSupport(new Object[]{message, message2, message3}, this, patchRedirect, false, "197ac57a2c1a37f3ea76aae1ae821965", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{message, message2, message3}, this, patchRedirect, false, "197ac57a2c1a37f3ea76aae1ae821965", new Class[]{String.class, String.class, String.class}, Observable.class) : ServiceLocator.getInstance().getApiFactory().create(AccountApi.class).mobileLoginCode(this.phone, message, message2, message3);
    }

    /**
     * Fallback for failures of the SMS request other than passport exceptions: a generic toast,
     * and the SMS button enabled for another try.
     */
    private void showRequestFailed(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, patchRedirect, false, "e63da9a61efbb77029f4c8165b7ef993", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, patchRedirect, false, "e63da9a61efbb77029f4c8165b7ef993", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            Toast.makeText(this, R.string.net_request_failed, Toast.LENGTH_SHORT).show();
            this.smsCaptchaButton.setEnabled(true);
        }

    }

    /**
     * Does nothing while progressDialog is still null, that is, before the first SMS request.
     */
    private void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c6e5b5f735936afb33a57f3bc808e5d2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c6e5b5f735936afb33a57f3bc808e5d2", new Class[0], Void.TYPE);
        } else if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * Last step of both login paths once the result is saved: sets TimeMock's mode, opens
     * MainActivity and finishes this activity, so back from the main screen does not return here.
     */
    private void goToMain() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "327b87cf4b3b81e73d336006f8d19e4e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "327b87cf4b3b81e73d336006f8d19e4e", new Class[0], Void.TYPE);
        } else {
            TimeMock.setMode("release");
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
            this.finish();
        }

    }

    /**
     * Posts CancelLoginEvent after the default back handling; a successful login leaves through
     * goToMain's finish, so this event is sent only when the user backs out.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b34e12a14406a02a32066f01e781a594", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b34e12a14406a02a32066f01e781a594", new Class[0], Void.TYPE);
        } else {
            super.onBackPressed();
            AppEventBus.getInstance().post(new CancelLoginEvent());
        }

    }

    /**
     * Finds the views, registers this activity as click listener on six of them, installs the two
     * text watchers and the phone-history suggestions, and creates picCaptchaHelper last. Beyond
     * super.onCreate, the bundle is not read, so every field starts from its default.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "5ccd28e3c947211b5032f7f5e4dcd83e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "5ccd28e3c947211b5032f7f5e4dcd83e", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(bundle);
            this.setContentView(R.layout.activity_dynamic_login);
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ff1a0f6065ab6de9cbd2716dce2c4a03", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ff1a0f6065ab6de9cbd2716dce2c4a03", new Class[0], Void.TYPE);
            } else {
                this.submitButton = (Button) this.findViewById(R.id.btn_login_submit);
                this.smsCaptchaButton = (TextView) this.findViewById(R.id.tv_get_sms_captcha);
                this.voiceCaptchaButton = (TextView) this.findViewById(R.id.tv_get_voice_captcha);
                this.agreementCheckBox = (CheckBox) this.findViewById(R.id.cb_user_agreement_reference);
                this.agreementLink = (TextView) this.findViewById(R.id.tv_user_agreement_reference_link);
                this.submitButton.setOnClickListener(this);
                this.smsCaptchaButton.setOnClickListener(this);
                this.voiceCaptchaButton.setOnClickListener(this);
                this.agreementLink.setOnClickListener(this);
                this.findViewById(R.id.tv_standard).setOnClickListener(this);
                this.findViewById(R.id.tv_pay_service).setOnClickListener(this);
                this.captchaEdit = (AutoCompleteTextViewWithClearButton) this.findViewById(R.id.et_captcha);
                this.phoneEdit = (AutoCompleteTextViewWithClearButton) this.findViewById(R.id.et_phone_number);
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "dacead4cffb1f702281f047c33c8c951", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "dacead4cffb1f702281f047c33c8c951", new Class[0], Void.TYPE);
                } else {
                    this.phoneEdit.addTextChangedListener(new TextChangeListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public final void onTextChanged(String phone) {
                            if (PatchProxy.isSupport(new Object[]{phone}, this, patchRedirect, false, "c78910e0e73da1f602d2cf6f952b5636", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{phone}, this, patchRedirect, false, "c78910e0e73da1f602d2cf6f952b5636", new Class[]{String.class}, Void.TYPE);
                            } else {
                                // phone is updated on every edit, even during a countdown, so
                                // clicks use the latest text while the enabled states stay frozen.
                                DynamicLoginActivity.this.phone = phone;
                                if (!DynamicLoginActivity.this.smsCountingDown) {
                                    DynamicLoginActivity.this.phoneValid = ClickTracker.isValidPhone(DynamicLoginActivity.this.phone);
                                    // The SMS button follows validity directly here, because
                                    // updateButtons sets only the login and voice buttons.
                                    DynamicLoginActivity.this.smsCaptchaButton.setEnabled(DynamicLoginActivity.this.phoneValid);
                                    DynamicLoginActivity.this.updateButtons();
                                }

                            }
                        }
                    });
                    // Suggestions are attached only when the history holds at least one number;
                    // otherwise the field has no adapter.
                    List phoneHistory = AccountManager.getInstance().getPhoneHistory();
                    if (!phoneHistory.isEmpty()) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, R.layout.dev_listitem_phone_number, R.id.tv_phone_item, phoneHistory);
                        // setThreshold(0) asks for the smallest typed-length threshold; the
                        // platform treats values below 1 as 1.
                        this.phoneEdit.setThreshold(0);
                        this.phoneEdit.setAdapter(arrayAdapter);
                    }
                }

                this.captchaEdit.addTextChangedListener(new TextChangeListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void onTextChanged(String text) {
                        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, "613bdf69922dcb5980081de8921b3992", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, "613bdf69922dcb5980081de8921b3992", new Class[]{String.class}, Void.TYPE);
                        } else {
                            DynamicLoginActivity.this.captcha = text;
                            // captchaValid is recomputed on every edit, so a code that becomes
                            // shorter or longer than six characters disables the login button at
                            // once.
                            DynamicLoginActivity.this.captchaValid = DynamicLoginActivity.this.isValidCaptcha(text);
                            DynamicLoginActivity.this.updateButtons();
                        }
                    }
                });
            }

            // showPicCaptcha is reached only through a click after onCreate, so creating the
            // helper here is early enough.
            this.picCaptchaHelper = new PicCaptchaHelper(this);
        }
    }

    /**
     * Sets only titleResId, to the app name, on the TitleBar passed in.
     */
    @Override
    public final void configureToolbar(TitleBar state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, patchRedirect, false, "ab4ef720f8e35f1f5097fb5dadd59820", 4611686018427387904L, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, patchRedirect, false, "ab4ef720f8e35f1f5097fb5dadd59820", new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            state.titleResId = R.string.app_name;
        }
    }
}
