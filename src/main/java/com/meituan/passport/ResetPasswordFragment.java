package com.meituan.passport;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.passport.api.OpenApi;
import com.meituan.passport.api.OpenApiFactory;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.dialogs.UserLockDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.utils.ClickTracker;
import com.meituan.passport.utils.RxUtils;
import com.meituan.passport.utils.SnackbarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Notification;
import rx.Observable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ResetPasswordFragment extends RxDialogFragment {
    /**
     * When PatchProxy.isSupport reports a patch for a method, that method runs through
     * PatchProxy.accessDispatch and skips its own body. This applies to every method below,
     * including the static helpers, which pass null or the given fragment as the target.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // Emits the new token after a successful reset, or an error when the dialog goes away without one.
    public rx.subjects.PublishSubject<String> resultSubject;
    private static final String RESETPASSWORDTYPE = "resetpasswordType";
    public ResetPasswordFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45c1e2c5cb62949e247f8983cddfc573",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45c1e2c5cb62949e247f8983cddfc573",
                    new Class[0], void.class);
        } else {
            // This is the only place resultSubject is created. If the constructor is dispatched
            // through PatchProxy, the field stays null and onDestroy and onResetSuccess would fail
            // on it.
            resultSubject = rx.subjects.PublishSubject.create();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "07862c14df68654d715fad49c47aef13",
                4611686018427387904L, new Class[]{DialogInterface.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false,
                    "07862c14df68654d715fad49c47aef13", new Class[]{DialogInterface.class}, void.class);
        } else {
            super.onCancel(dialog);
            // dismissAllowingStateLoss is used so dismissal also works after the host's state has
            // been saved, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "599bac3b27cfa78cc345c034dd872fbf", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    "599bac3b27cfa78cc345c034dd872fbf", new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            // This must come before the dialog is created to take effect.
            setStyle(STYLE_NORMAL, R.style.PassportDialogFragment);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "2460864048cfc7541ef5e70c98c57973", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            dialog = (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, "2460864048cfc7541ef5e70c98c57973", new Class[]{Bundle.class}, Dialog.class);
        } else {
            dialog = super.onCreateDialog(savedInstanceState);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            // The dialog window fills the screen, so the 90% minimum size set in onCreateView
            // decides the visible content area.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            // Taps outside the dialog do not close it. Back still cancels it, which goes through
            // onCancel.
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false,
                "7744f687b56bc4193b1b9976679132e5", 4611686018427387904L,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            view = (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this,
                    changeQuickRedirect, false, "7744f687b56bc4193b1b9976679132e5",
                    new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            view = inflater.inflate(R.layout.passport_fragment_reset_password, container, false);
            // The view is at least 90% of the screen in each dimension, truncated to whole pixels.
            // For example, a 1920-pixel-tall screen gives a minimum height of 1728.
            view.setMinimumHeight((int) (getResources().getDisplayMetrics().heightPixels * 0.9));
            view.setMinimumWidth((int)(getResources().getDisplayMetrics().widthPixels * 0.9));
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f1300e512cab78b3c08f0fb1d314aaa",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f1300e512cab78b3c08f0fb1d314aaa",
                    new Class[0], void.class);
        } else {
            super.onDestroy();
            // This fires on every destroy, success or not. onResetSuccess sends the token and
            // completes the subject before dismissing, so a success is already delivered when this
            // runs. getArguments() must be non-null here, and a missing "message" key gives a null
            // message.
            resultSubject.onError(new UserLockDialogFragment.UserUnlockAbortedException(getArguments().getString("message")));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                "45d045377a9a8917e3744f656e1488e5", 4611686018427387904L, new Class[]{View.class, Bundle.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                    "45d045377a9a8917e3744f656e1488e5", new Class[]{View.class, Bundle.class}, void.class);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // The arguments must provide "user" and "code". Missing keys pass null into the
            // request.
            final String user = getArguments().getString("user");
            final String code = getArguments().getString("code");
            TextView password = (TextView) view.findViewById(R.id.password);
            // The first field takes focus on open. clearPasswordFields restores this after a
            // failed attempt.
            password.requestFocus();
            TextView confirmPassword = (TextView) view.findViewById(R.id.confirm_password);
            Button submit = (Button) view.findViewById(R.id.submit);
            final Observable<CharSequence> password$ = RxTextView.textChanges(password);
            Observable<CharSequence> confirmPassword$ = RxTextView.textChanges(confirmPassword);
            final Observable<Pair<CharSequence, CharSequence>> passwords$ = Observable.combineLatest(password$, confirmPassword$, Pair::create);
            // The submit button's enabled state follows canSubmit on every change to either field.
            passwords$.map(ResetPasswordFragment::canSubmit)
                            .distinctUntilChanged()
                            .compose(bindToLifecycle())
                            .subscribe(RxUtils.withErrorHandler(submit::setEnabled));
            Observable<Void> onSubmit$ = RxView.clicks(submit).share();
            // Each click is checked against the current pair of field texts. The three streams
            // below apply complementary checks to the same click.
            Observable<Object> passwordTooShort$ = onSubmit$.withLatestFrom(passwords$, ResetPasswordFragment::keepPair)
                    .filter(ResetPasswordFragment::isPasswordLengthInvalid).cast(Object.class);
            Observable<Object> passwordsNotEqual$ = onSubmit$.withLatestFrom(passwords$, ResetPasswordFragment::keepConfirmPair)
                    .filter(ResetPasswordFragment::isValidAndDifferent).cast(Object.class);
            Observable<CharSequence> newPassword$ = onSubmit$
                    .withLatestFrom(passwords$, ResetPasswordFragment::keepNewPair)
                    .filter(ResetPasswordFragment::isValidAndEqual)
                    .map(ResetPasswordFragment::getFirstValue);
            OpenApi api = OpenApiFactory.getInstance().create();
            Observable<Notification> resetPasswordResult$ = newPassword$
                    .<Notification>flatMap(newPassword -> requestResetWithCode(this, api, user, code, newPassword))
                    .share();
            // This emits true for each password that is sent and false once that request yields a
            // value or an error. ProgressDialogFragment is bound to this true/false sequence.
            final Observable<Boolean> failure$ = Observable.merge(newPassword$.map(ResetPasswordFragment::alwaysTrue),
                    resetPasswordResult$.filter(ResetPasswordFragment::isNextOrError).map(ResetPasswordFragment::alwaysFalse));
            // This is bound to the lifecycle so it stops with the fragment.
            ProgressDialogFragment.bind(getChildFragmentManager(), failure$.compose(bindToLifecycle()));
            Observable<ApiException> resetPasswordApiFailure$ = resetPasswordResult$.filter(ResetPasswordFragment::isApiError)
                    .map(notification -> notification.getThrowable()).cast(ApiException.class);
            Observable<Throwable> resetPasswordNetworkFailure$ = resetPasswordResult$.filter(ResetPasswordFragment::isNonApiError)
                    .map(notification -> notification.getThrowable());
            // All four failure kinds are merged into one stream of tips, which stops with the
            // fragment's lifecycle.
            Observable<AlertDialogFragment.SimpleTipsWithKnownButton> failure = Observable.merge(
                    passwordTooShort$.map(o -> passwordLengthTips(this, o)),
                    passwordsNotEqual$.map(o -> passwordsNotEqualTips(this, o)),
                    resetPasswordApiFailure$.map(ResetPasswordFragment::apiErrorTips),
                    resetPasswordNetworkFailure$.map(throwable -> errorTips(this, throwable)))
                    .compose(bindToLifecycle());
            failure.subscribe(RxUtils.withErrorHandler((AlertDialogFragment.SimpleTipsWithKnownButton tips) -> showTips(this, tips)));
            // The fields are cleared after an API error or either validation failure, but not
            // after a network or clock error. That way the user can retry without retyping.
            Observable<Object> textViewChanges =
                    Observable.merge(resetPasswordApiFailure$, passwordTooShort$, passwordsNotEqual$).compose(bindToLifecycle());
            textViewChanges.subscribe(RxUtils.withErrorHandler(o -> clearPasswordFields(password, confirmPassword, o)));
            // Null results are dropped, so a request that yields null shows no success and emits
            // no token.
            Observable<Result> resetPasswordSuc = resetPasswordResult$.filter(notification -> notification.isOnNext())
                    .map(notification -> (Result) notification.getValue())
                    .filter(result -> result != null)
                    .compose(bindToLifecycle());
            resetPasswordSuc.subscribe(RxUtils.withErrorHandler((Result result) -> onResetSuccess(this, result)));
        }
    }

    public static Observable requestResetPassword(ResetPasswordFragment resetPasswordFragment, OpenApi api, String user, CharSequence newPassword, String code, String riskEncrypt, String verifyCode){
        if (PatchProxy.isSupport(new Object[]{api, user, newPassword, code, riskEncrypt, verifyCode}, resetPasswordFragment,
                changeQuickRedirect, false, "846d28f662577d40485ed4c48107668e", 4611686018427387904L,
                new Class[]{OpenApi.class, String.class, CharSequence.class, String.class, String.class, String.class},
                Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{api, user, newPassword, code, riskEncrypt, verifyCode},
                    resetPasswordFragment, changeQuickRedirect, false, "846d28f662577d40485ed4c48107668e",
                    new Class[]{OpenApi.class, String.class, CharSequence.class, String.class, String.class, String.class},
                    Observable.class);
        }
        // A missing "resetpasswordType" argument reads as 0, so it takes the plain reset path. Any
        // other value uses riskResetPassword, which is the only path that also sends the code. The
        // new password goes in twice, once as the password and once as its confirmation.
        if (resetPasswordFragment.getArguments().getInt(RESETPASSWORDTYPE)==0)
        return api.resetPassword(user, newPassword.toString(), newPassword.toString(), riskEncrypt, verifyCode);
        else
            return api.riskResetPassword(user, newPassword.toString(), newPassword.toString(), riskEncrypt, verifyCode, code);
    }

    public static Observable requestResetWithCode(ResetPasswordFragment resetPasswordFragment, OpenApi api, String user, String code, CharSequence newPassword) {
        if (PatchProxy.isSupport(new Object[]{api, user, code, newPassword}, resetPasswordFragment, changeQuickRedirect,
                false, "bee292c284aa6af5d3deb25c65a41c45", 4611686018427387904L,
                new Class[]{OpenApi.class, String.class, String.class, CharSequence.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{api, user, code, newPassword}, resetPasswordFragment,
                    changeQuickRedirect, false, "bee292c284aa6af5d3deb25c65a41c45",
                    new Class[]{OpenApi.class, String.class, String.class, CharSequence.class}, Observable.class);
        }
        // riskEncrypt and verifyCode come from RxUtils.observable. The user, the code and the new
        // password are captured from this call.
        return RxUtils.withFingerPrint((String riskEncrypt, String verifyCode) -> requestResetPassword(resetPasswordFragment,
                api, user, newPassword, code, riskEncrypt, verifyCode)).materialize();
    }

    /**
     * This discards the click value and keeps the current (password, confirmation) pair.
     * keepConfirmPair and keepNewPair do the same for their own streams.
     */
    public static Pair keepPair(Void v, Pair pair) {
        return PatchProxy.isSupport(new Object[]{v, pair}, null, changeQuickRedirect, true,
                "72321fa20b5cbfcc0e099aeeddcf5270", 4611686018427387904L, new Class[]{Void.class, Pair.class}, Pair.class)
                ? (Pair) PatchProxy.accessDispatch(new Object[]{v, pair}, null, changeQuickRedirect, true,
                "72321fa20b5cbfcc0e099aeeddcf5270", new Class[]{Void.class, Pair.class}, Pair.class) : pair;
    }

    /**
     * This is true for both values and errors, so the progress flag resets either way.
     */
    public static Boolean isNextOrError(Notification n) {
        return PatchProxy.isSupport(new Object[]{n}, null, changeQuickRedirect, true, "d889d18cd2605888d68042e2796febf3",
                4611686018427387904L, new Class[]{Notification.class}, Boolean.class)
                ? (Boolean) PatchProxy.accessDispatch(new Object[]{n}, null, changeQuickRedirect, true,
                "d889d18cd2605888d68042e2796febf3", new Class[]{Notification.class}, Boolean.class)
                : Boolean.valueOf(n.isOnError() || n.isOnNext());
    }

    /**
     * This is only applied after isValidAndEqual, so first and second hold the same text and
     * either could be sent.
     */
    public static CharSequence getFirstValue(Pair p) {
        return PatchProxy.isSupport(new Object[]{p}, null, changeQuickRedirect, true, "790b3193a17484ce5805843402864f12",
                4611686018427387904L, new Class[]{Pair.class}, CharSequence.class)
                ? (CharSequence) PatchProxy.accessDispatch(new Object[]{p}, null, changeQuickRedirect, true,
                "790b3193a17484ce5805843402864f12", new Class[]{Pair.class}, CharSequence.class)
                : (CharSequence) p.first;
    }

    /**
     * Only the first field's lower bound (8) and the second field's upper bound (32) are checked,
     * both inclusive. The branch fires only when both texts differ.
     */
    public static Boolean isValidAndDifferent(Pair p) {
        return PatchProxy.isSupport(new Object[]{p}, null, changeQuickRedirect, true, "405adc5754c21eef3854d317a4fede95",
                4611686018427387904L, new Class[]{Pair.class}, Boolean.class)
                ? (Boolean) PatchProxy.accessDispatch(new Object[]{p}, null, changeQuickRedirect, true,
                "405adc5754c21eef3854d317a4fede95", new Class[]{Pair.class}, Boolean.class)
                : Boolean.valueOf(((CharSequence) p.first).length() >= 8 && ((CharSequence) p.second).length() <= 32
                && !TextUtils.equals((CharSequence) p.first, (CharSequence) p.second));
    }

    /**
     * This marks the start of a request for the progress flow.
     */
    public static Boolean alwaysTrue(CharSequence s) {
        return PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, "70a7fee01e5068529f19c3ce00bcf251",
                4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class)
                ? (Boolean) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true,
                "70a7fee01e5068529f19c3ce00bcf251", new Class[]{CharSequence.class}, Boolean.class)
                : Boolean.valueOf(true);
    }

    // Submit is enabled once both fields are filled in with the same length.
    public static Boolean canSubmit(Pair p) {
        return PatchProxy.isSupport(new Object[]{p}, null, changeQuickRedirect, true, "4c7722dda73d105751e3722e3775d364",
                4611686018427387904L, new Class[]{Pair.class}, Boolean.class)
                ? (Boolean) PatchProxy.accessDispatch(new Object[]{p}, null, changeQuickRedirect, true,
                "4c7722dda73d105751e3722e3775d364", new Class[]{Pair.class}, Boolean.class)
                : Boolean.valueOf(!TextUtils.isEmpty((CharSequence) p.first)
                && !TextUtils.isEmpty((CharSequence) p.second)
                && ((CharSequence) p.first).length() == ((CharSequence) p.second).length());
    }

    /**
     * This is shown both when the password is under 8 characters and when the confirmation is over
     * 32.
     */
    public static AlertDialogFragment.SimpleTipsWithKnownButton passwordLengthTips(ResetPasswordFragment resetPasswordFragment, Object o) {
        return PatchProxy.isSupport(new Object[]{o}, resetPasswordFragment, changeQuickRedirect, false,
                "bb388f1269c960721812c44087175a38", 4611686018427387904L, new Class[]{Object.class},
                AlertDialogFragment.SimpleTipsWithKnownButton.class)
                ? (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{o},
                resetPasswordFragment, changeQuickRedirect, false, "bb388f1269c960721812c44087175a38",
                new Class[]{Object.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class)
                : AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(
                resetPasswordFragment.getString(R.string.passport_signup_tips_password_length_improper));
    }

    /**
     * A clock error gets its own message. Every other non-API failure is reported as an IO error.
     */
    public static AlertDialogFragment.SimpleTipsWithKnownButton errorTips(ResetPasswordFragment resetPasswordFragment, Throwable throwable) {
        return PatchProxy.isSupport(new Object[]{throwable}, resetPasswordFragment, changeQuickRedirect, false,
                "a5348eb8f739f75221b590dfe084e022", 4611686018427387904L, new Class[]{Throwable.class},
                AlertDialogFragment.SimpleTipsWithKnownButton.class)
                ? (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{throwable},
                resetPasswordFragment, changeQuickRedirect, false, "a5348eb8f739f75221b590dfe084e022",
                new Class[]{Throwable.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class)
                : AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(resetPasswordFragment.getString(
                ClickTracker.isClockError(throwable) ? R.string.passport_login_tips_system_clock_error
                        : R.string.passport_tips_io_error));
    }

    /**
     * resetPassword is unused. Any emission clears both fields and returns focus to the first.
     */
    public static void clearPasswordFields(TextView password, TextView confirmPassword, Object resetPassword) {
        if (PatchProxy.isSupport(new Object[]{password, confirmPassword, resetPassword}, null, changeQuickRedirect, true,
                "843d180ac607e9bf024e0ea1da38cbeb", 4611686018427387904L,
                new Class[]{TextView.class, TextView.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{password, confirmPassword, resetPassword}, null, changeQuickRedirect,
                    true, "843d180ac607e9bf024e0ea1da38cbeb", new Class[]{TextView.class, TextView.class, Object.class},
                    void.class);
        } else {
            password.setText("");
            confirmPassword.setText("");
            password.requestFocus();
        }
    }

    public static Pair keepConfirmPair(Void v, Pair pair) {
        return PatchProxy.isSupport(new Object[]{v, pair}, null, changeQuickRedirect, true,
                "e48a604fab06473c00556670ac1a2aac", 4611686018427387904L, new Class[]{Void.class, Pair.class}, Pair.class)
                ? (Pair) PatchProxy.accessDispatch(new Object[]{v, pair}, null, changeQuickRedirect, true,
                "e48a604fab06473c00556670ac1a2aac", new Class[]{Void.class, Pair.class}, Pair.class) : pair;
    }

    /**
     * This marks the end of a request, on a value or an error, for the progress flow.
     */
    public static Boolean alwaysFalse(Notification n) {
        return PatchProxy.isSupport(new Object[]{n}, null, changeQuickRedirect, true, "17e1a0b57317687b667adb2953a6ebbc",
                4611686018427387904L, new Class[]{Notification.class}, Boolean.class)
                ? (Boolean) PatchProxy.accessDispatch(new Object[]{n}, null, changeQuickRedirect, true,
                "17e1a0b57317687b667adb2953a6ebbc", new Class[]{Notification.class}, Boolean.class)
                : Boolean.valueOf(false);
    }

    public static void showTips(ResetPasswordFragment resetPasswordFragment, AlertDialogFragment.SimpleTipsWithKnownButton tips) {
        if (PatchProxy.isSupport(new Object[]{tips}, resetPasswordFragment, changeQuickRedirect, false,
                "48e015c4454adee3a811fdf6e3f369c2", 4611686018427387904L,
                new Class[]{AlertDialogFragment.SimpleTipsWithKnownButton.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tips}, resetPasswordFragment, changeQuickRedirect, false,
                    "48e015c4454adee3a811fdf6e3f369c2", new Class[]{AlertDialogFragment.SimpleTipsWithKnownButton.class},
                    void.class);
        } else {
            // This needs an attached activity. The tip is added to the activity's fragment manager
            // under the tag "tips", not to this dialog's child manager.
            tips.show(resetPasswordFragment.getActivity().getSupportFragmentManager(), "tips");
        }
    }

    public static Pair keepNewPair(Void v, Pair pair) {
        return PatchProxy.isSupport(new Object[]{v, pair}, null, changeQuickRedirect, true,
                "0c6e67fd8ab877df4eac490421c22ee3", 4611686018427387904L, new Class[]{Void.class, Pair.class}, Pair.class)
                ? (Pair) PatchProxy.accessDispatch(new Object[]{v, pair}, null, changeQuickRedirect, true,
                "0c6e67fd8ab877df4eac490421c22ee3", new Class[]{Void.class, Pair.class}, Pair.class) : pair;
    }

    /**
     * isApiError and isNonApiError split the same notifications by whether the carried throwable
     * is an ApiException. Each failure therefore produces exactly one tip: the server message or a
     * generic one.
     */
    public static Boolean isApiError(Notification n) {
        return PatchProxy.isSupport(new Object[]{n}, null, changeQuickRedirect, true, "82fe8211a7f11ea287d3412cfa51afb7",
                4611686018427387904L, new Class[]{Notification.class}, Boolean.class)
                ? (Boolean) PatchProxy.accessDispatch(new Object[]{n}, null, changeQuickRedirect, true,
                "82fe8211a7f11ea287d3412cfa51afb7", new Class[]{Notification.class}, Boolean.class)
                : Boolean.valueOf(n.isOnError() && n.getThrowable() instanceof ApiException);
    }

    public static AlertDialogFragment.SimpleTipsWithKnownButton passwordsNotEqualTips(ResetPasswordFragment resetPasswordFragment, Object o) {
        return PatchProxy.isSupport(new Object[]{o}, resetPasswordFragment, changeQuickRedirect, false,
                "83d42d9d3db516d33d5a8f58af6ad552", 4611686018427387904L, new Class[]{Object.class},
                AlertDialogFragment.SimpleTipsWithKnownButton.class)
                ? (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{o},
                resetPasswordFragment, changeQuickRedirect, false, "83d42d9d3db516d33d5a8f58af6ad552",
                new Class[]{Object.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class)
                : AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(
                resetPasswordFragment.getString(R.string.passport_signup_tips_passwords_not_equal));
    }

    /**
     * This uses the same 8 and 32 bounds as isValidAndDifferent, but requires equal texts. Only
     * pairs passing this reach the reset request.
     */
    public static Boolean isValidAndEqual(Pair p) {
        return PatchProxy.isSupport(new Object[]{p}, null, changeQuickRedirect, true, "b46daa865fdf8f28cfa8137e9840114e",
                4611686018427387904L, new Class[]{Pair.class}, Boolean.class)
                ? (Boolean) PatchProxy.accessDispatch(new Object[]{p}, null, changeQuickRedirect, true,
                "b46daa865fdf8f28cfa8137e9840114e", new Class[]{Pair.class}, Boolean.class)
                : Boolean.valueOf(((CharSequence) p.first).length() >= 8 && ((CharSequence) p.second).length() <= 32
                && TextUtils.equals((CharSequence) p.first, (CharSequence) p.second));
    }

    /**
     * The server's exception message is shown as is. A null message yields a tip with null text.
     */
    public static AlertDialogFragment.SimpleTipsWithKnownButton apiErrorTips(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, changeQuickRedirect, true,
                "cb8bfb9b748b08016ac40cfb3dd00b82", 4611686018427387904L, new Class[]{ApiException.class},
                AlertDialogFragment.SimpleTipsWithKnownButton.class)
                ? (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{apiException},
                null, changeQuickRedirect, true, "cb8bfb9b748b08016ac40cfb3dd00b82", new Class[]{ApiException.class},
                AlertDialogFragment.SimpleTipsWithKnownButton.class)
                : AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(apiException.getMessage());
    }

    public static Boolean isNonApiError(Notification n) {
        return PatchProxy.isSupport(new Object[]{n}, null, changeQuickRedirect, true, "c5841412640c6c6d9b90b306777ef1d7",
                4611686018427387904L, new Class[]{Notification.class}, Boolean.class)
                ? (Boolean) PatchProxy.accessDispatch(new Object[]{n}, null, changeQuickRedirect, true,
                "c5841412640c6c6d9b90b306777ef1d7", new Class[]{Notification.class}, Boolean.class)
                : Boolean.valueOf(n.isOnError() && !(n.getThrowable() instanceof ApiException));
    }

    /**
     * This is the exact negation of the length part of isValidAndDifferent and isValidAndEqual
     * (first < 8 or second > 32). Each submit therefore lands in at most one branch: length tip,
     * not-equal tip, or reset request. For example, 7 characters goes here, and 8 to 32 goes on to
     * the equality check.
     */
    public static Boolean isPasswordLengthInvalid(Pair p) {
        return PatchProxy.isSupport(new Object[]{p}, null, changeQuickRedirect, true, "dcbc48f0c1f90cf1000488cace0d0853",
                4611686018427387904L, new Class[]{Pair.class}, Boolean.class)
                ? (Boolean) PatchProxy.accessDispatch(new Object[]{p}, null, changeQuickRedirect, true,
                "dcbc48f0c1f90cf1000488cace0d0853", new Class[]{Pair.class}, Boolean.class)
                : Boolean.valueOf(((CharSequence) p.first).length() < 8 || ((CharSequence) p.second).length() > 32);
    }

    public static void onResetSuccess(ResetPasswordFragment resetPasswordFragment, Result r) {
        if (PatchProxy.isSupport(new Object[]{r}, resetPasswordFragment, changeQuickRedirect, false,
                "96701ccf42b72c80236579675a6acb84", 4611686018427387904L, new Class[]{Result.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{r}, resetPasswordFragment, changeQuickRedirect, false,
                    "96701ccf42b72c80236579675a6acb84", new Class[]{Result.class}, void.class);
        } else if (resetPasswordFragment.getActivity() != null && !resetPasswordFragment.getActivity().isFinishing()) {
            View content = resetPasswordFragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            SnackbarUtils.make(content, R.string.passport_reset_password_success).show();
            // The token goes out and the stream completes before dismissAllowingStateLoss, because
            // dismissing leads to onDestroy, which pushes an error into the same subject.
            resetPasswordFragment.resultSubject.onNext(r.getToken());
            resetPasswordFragment.resultSubject.onCompleted();
            resetPasswordFragment.dismissAllowingStateLoss();
        }
    }
}
