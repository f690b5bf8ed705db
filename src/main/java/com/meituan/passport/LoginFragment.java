/*
 * Runs the login screen: it wires the username and password fields, the clear buttons, the
 * password-visibility toggle and the login button into Rx streams, all built in onViewCreated.
 * Text changes become Credentials, and login clicks pair with them to call AccountApi.login with a
 * chain of error handlers. Each result goes either to the success path, which saves the User and
 * finishes the activity, or to the error paths, which pick a dialog and move focus. onCreate must
 * run first because the lambdas use its userStore, accountApi and sessionHelper, and
 * setUserVisibleHint relies on the usernameInput that onViewCreated assigns.
 */
package com.meituan.passport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.dialogs.CaptchaDialogFragment;
import com.meituan.passport.dialogs.DynamicAlertDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.dialogs.UserLockDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.network.ServiceFactory;
import com.meituan.passport.pojo.User;

import java.util.Arrays;
import java.util.List;

import rx.Notification;
import rx.Observable;

public class LoginFragment extends RxFragment {

    /**
     * Assigned in onCreate; the stream lambdas built later in onViewCreated read userStore and
     * accountApi, so they must not be null by then.
     */
    public UserStore userStore;

    public AccountApi accountApi;
    public SessionHelper sessionHelper;

    /**
     * Starts true and is cleared after the first keyboard show in setUserVisibleHint, so later
     * visibility changes do not reopen it.
     */
    private boolean shouldShowSoftInput = true;

    /**
     * Set in onViewCreated and read by setUserVisibleHint and by the error and dialog lambdas,
     * which all run after the view exists.
     */
    public AutoCompleteTextView usernameInput;

    /**
     * Combiner for a login click and the current Credentials: the click carries no data, so only
     * the credentials are passed on.
     */
    static Credentials passCredentials(Void click, Credentials credentials) {
        return credentials;
    }

    /**
     * Immutable pair of the raw field contents, created through Credentials::new from the two
     * text-change streams.
     */
    static class Credentials {
        public final CharSequence username;
        public final CharSequence password;

        private Credentials(final CharSequence username, final CharSequence password) {
            this.username = username;
            this.password = password;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a top-level fragment is retained, because the framework refuses to retain fragments
        // nested in another fragment.
        if (getParentFragment() == null) {
            setRetainInstance(true); //配置变化时保留fragment实例
        }
        userStore = UserStore.getInstance(getActivity());
        accountApi = ServiceFactory.getInstance().getAdapter().create(AccountApi.class);
        sessionHelper = SessionHelper.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_login, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.passport_login);

        // Opens RetrievePasswordFragment in place of this one and adds it to the back stack, so
        // Back returns to the login form.
        RxView.a(view.findViewById(R.id.retrieve_password))
                .h()
                .a(bindToLifecycle())
                .b(click -> getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.activity_container, new RetrievePasswordFragment())
                        .addToBackStack("retrievePassword")
                        .commit());

        usernameInput = (AutoCompleteTextView) view.findViewById(R.id.username);

        // Focus and the keyboard go to the username field each time the view is created,
        // independent of the showSoftInput argument.
        usernameInput.requestFocus();
        ((InputMethodManager) usernameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(usernameInput, 0);

        final AutoCompleteTextView passwordInput = (AutoCompleteTextView) view.findViewById(R.id.password);

        Observable<CharSequence> usernameChanges = RxTextView.a(usernameInput);
        Observable<CharSequence> passwordChanges = RxTextView.a(passwordInput);

        // Each Credentials is built from one username value and one password value, both as
        // CharSequence, from the two text streams.
        Observable<Credentials> credentialsChanges =
                Observable.a(usernameChanges, passwordChanges, Credentials::new);

        View clearUsername = view.findViewById(R.id.clear_username);
        View clearPassword = view.findViewById(R.id.clear_password);

        // Clearing a field also fires its text-change stream, which in turn updates the
        // clear-button visibility and the login button state.
        RxView.a(clearUsername)
                .a(bindToLifecycle())
                .b(click -> usernameInput.setText(""));

        RxView.a(clearPassword)
                .a(bindToLifecycle())
                .b(click -> passwordInput.setText(""));

        Observable<Boolean> usernameFocusChanges = RxView.b(usernameInput);
        Observable<Boolean> passwordFocusChanges = RxView.b(passwordInput);

        //有内容且获得焦点时才显示清除按钮
        Observable.a(usernameChanges.e(username -> !TextUtils.isEmpty(username)), usernameFocusChanges,
                (hasText, hasFocus) -> !hasText || !hasFocus ? View.GONE : View.VISIBLE)
                .a(bindToLifecycle())
                .b(clearUsername::setVisibility);

        // Same rule as for the username: text "ab" with focus gives VISIBLE, while empty text or
        // lost focus gives GONE.
        Observable.a(passwordChanges.e(password -> !TextUtils.isEmpty(password)), passwordFocusChanges,
                (hasText, hasFocus) -> !hasText || !hasFocus ? View.GONE : View.VISIBLE)
                .a(bindToLifecycle())
                .b(clearPassword::setVisibility);

        final ToggleButton toggleEye = (ToggleButton) view.findViewById(R.id.password_eye);

        // The lambda reads isChecked after the click, so a checked toggle shows the password as
        // plain text and an unchecked one masks it.
        RxView.a(toggleEye)
                .e(click -> toggleEye.isChecked())
                .a(bindToLifecycle())
                .b(visible -> {
                    if (visible) {
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    // Changing the input type moves the cursor, so it is put back at the end of
                    // the text; an empty field is skipped.
                    Editable password = passwordInput.getText();
                    if (!TextUtils.isEmpty(password)) {
                        Selection.setSelection(password, password.length());
                    }
                });

        final Button loginBtn = (Button) view.findViewById(R.id.login);

        Observable<Void> loginClicks = RxView.a(loginBtn).h();

        // Login is enabled only when both fields are non-empty, e.g. username "a" with an empty
        // password gives false.
        Observable<Boolean> formChanges =
                Observable.a(usernameChanges.e(username -> !TextUtils.isEmpty(username)),
                        passwordChanges.e(password -> !TextUtils.isEmpty(password)),
                        (hasUsername, hasPassword) -> hasUsername & hasPassword
                ).a(bindToLifecycle());

        formChanges
                .b(loginBtn::setEnabled);

        // The lambda drops clicks whose paired username or password is empty, so no request is
        // sent for an incomplete form.
        Observable<Credentials> loginRequests =
                loginClicks.a(credentialsChanges, LoginFragment::passCredentials)
                        .c(credentials -> !TextUtils.isEmpty(credentials.username) && !TextUtils.isEmpty(credentials.password));

        // The first call sends an empty captcha. The captcha handler gets a callback that repeats
        // the same login with the entered captchaCode. The lock, confirm and bind-phone handlers
        // each receive the error and the activity.
        Observable<Notification> loginResult =
                loginRequests.h(credentials ->
                        RequestHelper.withParams((requestParam, requestExtra) ->
                                accountApi.login(credentials.username.toString(), credentials.password.toString(), "", requestParam, requestExtra))
                                .f(e -> CaptchaDialogFragment.handleCaptchaError(e, getActivity(), captchaCode ->
                                        RequestHelper.withParams((requestParam, requestExtra) ->
                                                accountApi.login(credentials.username.toString(), credentials.password.toString(), captchaCode, requestParam, requestExtra))))
                                .f(e -> UserLockDialogFragment.handleUserLockError(e, credentials.username.toString(), getActivity()))
                                .f(e -> YodaConfirmFragment.handleConfirmError(e, getActivity()))
                                .f(e -> BindPhoneActivity.handleBindPhoneError(e, getActivity()))
                                .f()
                ).h();

        //登录成功
        loginResult
                .c(notification -> !notification.b() && !notification.c())
                .a(bindToLifecycle())
                .b(notification -> {
                    // The result's c field is cast to User and stored before RESULT_OK is set and
                    // the activity is finished.
                    userStore.saveUser((User) notification.c);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                });

        // The flag is true for each accepted login request and false for each result where b() or
        // c() holds, which drives the progress dialog and the button.
        final Observable<Boolean> loginProcessing =
                Observable.a(loginRequests.e(credentials -> true),
                        loginResult
                                .c(notification -> notification.b() || notification.c())
                                .e(notification -> false)
                );

        ProgressDialogFragment.bind(getFragmentManager(), loginProcessing.a(bindToLifecycle()));

        // While processing is true the button is disabled; formChanges also calls setEnabled, so
        // whichever value arrives last decides the state.
        loginProcessing
                .e(processing -> !processing)
                .a(bindToLifecycle())
                .b(loginBtn::setEnabled);

        // The label reads passport_logining while the flag is true and passport_login when it is
        // false.
        loginProcessing
                .d(Boolean.valueOf(false))
                .e(processing -> processing ? getString(R.string.passport_logining) : getString(R.string.passport_login))
                .a(bindToLifecycle())
                .b(loginBtn::setText);

        // Results carrying an ApiException are separated from other throwables: the first are
        // matched by code, the second get an IO or clock message.
        Observable<ApiException> accountExceptions = loginResult
                .c(notification -> notification.b() && notification.b instanceof ApiException)
                .e(notification -> notification.b)
                .a(ApiException.class);
        Observable<Throwable> otherErrors = loginResult
                .c(notification -> notification.b() && !(notification.b instanceof ApiException))
                .e(notification -> notification.b);

        // This branch applies only while the username field still holds text when the error
        // arrives.
        Observable<ApiException> userNotExist = accountExceptions
                .c(e -> 101050 == e.code)
                .c(e -> !TextUtils.isEmpty(usernameInput.getText()));
        Observable<ApiException> passwordErrors = accountExceptions.c(e -> 101005 == e.code);
        // Both streams come from passwordErrors with the count 3, and each leads to a different
        // dialog and to password focus below.
        Observable<ApiException> passwordErrorsRetype = passwordErrors.b(3);
        Observable<ApiException> passwordErrorsRetrieve = passwordErrors.a(3);
        Observable<ApiException> passwordNotSet = accountExceptions.c(e -> 101110 == e.code);
        //以上已单独处理的错误码之外的账号错误，直接提示错误信息
        final List<Integer> handledCodes = Arrays.asList(new Integer[]{Integer.valueOf(101040), Integer.valueOf(101039),
                Integer.valueOf(101050), Integer.valueOf(101005), Integer.valueOf(101110)});
        // Any ApiException whose code is outside the five listed falls through to a dialog showing
        // the exception message.
        Observable<ApiException> otherAccountErrors = accountExceptions.c(e -> !handledCodes.contains(Integer.valueOf(e.code)));

        // After these username-related errors, focus goes back to the username field.
        Observable.a(userNotExist, passwordNotSet)
                .a(bindToLifecycle())
                .b(e -> usernameInput.requestFocus());

        Observable.a(passwordErrorsRetype, passwordErrorsRetrieve)
                .a(bindToLifecycle())
                .b(e -> passwordInput.requestFocus());

        // At most one dialog is built per error. The otherErrors branch uses
        // InputValidator.isClockError to choose between the clock message and the IO message.
        Observable.<DialogFragment>a(
                userNotExist.e(e -> new DynamicAlertDialogFragment.LoginUserNoExist()),
                passwordErrorsRetype.e(e -> AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(
                        getString(R.string.passport_login_tips_password_error_retype))),
                passwordErrorsRetrieve.e(e -> new DynamicAlertDialogFragment.LoginPasswordRetrieve()),
                passwordNotSet.e(e -> new AlertDialogFragment.LoginPasswordNotSet()),
                otherAccountErrors.e(e -> AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(e.getMessage())),
                otherErrors.e(e -> AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(getString(InputValidator.isClockError(e)
                        ? R.string.passport_login_tips_system_clock_error : R.string.passport_tips_io_error)))
        )
                .e(dialog -> {
                    //用户名为手机号时传给提示框
                    String mobile = usernameInput.getText().toString();
                    // The username is passed to the dialog only when InputValidator.isMobile
                    // accepts it.
                    if (InputValidator.isMobile(mobile)) {
                        Bundle arguments;
                        // Dialogs made by newInstance may already have arguments, so the existing
                        // bundle is reused to keep them and "mobile" is added beside them.
                        if (dialog.getArguments() != null) {
                            arguments = dialog.getArguments();
                        } else {
                            arguments = new Bundle();
                        }
                        arguments.putString("mobile", mobile);
                        dialog.setArguments(arguments);
                    }
                    return dialog;
                })
                .a(bindToLifecycle())
                .b(dialog -> dialog.show(getActivity().getSupportFragmentManager(), "tips"));
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() is true only after the view exists, so usernameInput has been assigned by
        // the time it is used here.
        if (isVisibleToUser && isVisible()) {
            usernameInput.requestFocus();
            // The keyboard opens only when the caller passed a true "showSoftInput" argument;
            // missing arguments leave it closed.
            if (shouldShowSoftInput && getArguments() != null && getArguments().getBoolean("showSoftInput")) {
                InputMethodManager imm = (InputMethodManager) usernameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(usernameInput, 0);
                shouldShowSoftInput = false; //只在首次可见时弹出软键盘
            }
        }
    }
}
