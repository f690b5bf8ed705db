/*
 * Runs a nickname sign-up screen. It reads the user name, password, confirmation and captcha
 * fields and checks the password locally. A valid form goes to AccountApi.signUpByNick, and a
 * returned User is stored through UserManager before the host activity finishes. All wiring
 * happens in onViewCreated, which builds reactive chains from RxBinding view events and routes
 * them through the static helpers below, each a small predicate, mapper or UI action passed as a
 * method reference or lambda. Server failures are split into ApiException cases, sorted by error
 * code, and other failures, which get a local tip. Every method and constructor starts with a
 * PatchProxy.isSupport check; when it reports true, the arguments go to PatchProxy.accessDispatch
 * and the normal body is skipped.
 */
package com.meituan.passport;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.CaptchaApi;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.service.CaptchaTask;
import com.meituan.passport.service.ServiceLocator;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

import rx.Notification;
import rx.Observable;

/**
 * RxFragment supplies bindToLifecycle, which is applied in front of each subscription made in
 * onViewCreated.
 */
public class NickSignupFragment extends RxFragment {

    /**
     * Static, so one value serves every instance. It goes into each PatchProxy call here: helpers
     * that take a fragment pass it as the receiver with false, and the rest pass null with true.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Set in onCreate from the ServiceLocator's ApiFactory. signUpByNick reads it through the
     * fragment argument, so it must be set before any submit reaches the sign-up chain.
     */
    public AccountApi accountApi;

    /**
     * Also created in onCreate. loadCaptcha uses its getCaptcha method as a reference, so it must
     * exist before the captcha chain first runs.
     */
    public CaptchaApi captchaApi;

    /**
     * Nothing runs here beyond the PatchProxy check; Android recreates fragments through a public
     * no-argument constructor, so one must stay.
     */
    public NickSignupFragment() {

        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "01b98fe5d74649dcae5cf43371bec0d4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "01b98fe5d74649dcae5cf43371bec0d4", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A reported redirect replaces the whole method, so super.onCreate and the creation of
        // both APIs are skipped along with it.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "72cfce8eca508c8f9e280632263d2ae5", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "72cfce8eca508c8f9e280632263d2ae5", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Both APIs come from the same factory. onCreate runs before onViewCreated, so the chains
        // built there find both fields already set.
        this.accountApi = ServiceLocator.getInstance().getApiFactory().create(AccountApi.class);
        this.captchaApi = ServiceLocator.getInstance().getApiFactory().create(CaptchaApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "1671e129f05a0ce1dd7cd6a7021484b6", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "1671e129f05a0ce1dd7cd6a7021484b6", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.passport_fragment_nick_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "77d67af1f2b1c107c50822674e85fdbb", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "77d67af1f2b1c107c50822674e85fdbb", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        CheckBox term = (CheckBox) view.findViewById(R.id.term);
        // LinkMovementMethod lets links inside the checkbox label be tapped. The checked state
        // itself feeds submitState below.
        term.setMovementMethod(LinkMovementMethod.getInstance());

        // Only the text of these fields is read, through RxTextView. username stays a TextView so
        // it can be handed to focusView.
        TextView username = (TextView) view.findViewById(R.id.username);
        TextView password = (TextView) view.findViewById(R.id.password);
        TextView confirmPassword = (TextView) view.findViewById(R.id.confirm_password);
        ImageView captchaImage = (ImageView) view.findViewById(R.id.captcha_image);
        View captchaLoading = view.findViewById(R.id.captcha_loading_progress);
        EditText captcha = (EditText) view.findViewById(R.id.captcha);
        View submit = view.findViewById(R.id.submit);

        // Submit clicks start validation and sign-up. Editing the fields only changes the form
        // values that a later click picks up.
        Observable<Void> submitClick = RxView.a(submit).h();
        // The four RxTextView sources are the user name, password, confirmation and captcha, in
        // that order, which must match createForm's parameter order.
        Observable<SignupForm> signupFormObservable = Observable.a(
                RxTextView.a(username), RxTextView.a(password), RxTextView.a(confirmPassword), RxTextView.a(captcha),
                NickSignupFragment::createForm);

        // takeForm discards the click's Void and keeps the SignupForm, so each click carries the
        // form values and nothing else.
        Observable<SignupForm> signupFormClick = submitClick.a(signupFormObservable, NickSignupFragment::takeForm);
        // formClick draws on forms that isCaptchaRejected accepts, meaning password length below 6
        // or above 32. For example, a 5-character password gives 5 < 6, so the form counts here.
        Observable<Object> formClick = signupFormClick.c(NickSignupFragment::isCaptchaRejected).a(Object.class);
        // captchaClick uses isAccountTaken: length within 6 to 32 but the two password texts
        // differ. For example, "abcdef" and "abcdeg" both have length 6 but are unequal, so the
        // form counts here.
        Observable<Object> captchaClick = signupFormClick.c(NickSignupFragment::isAccountTaken).a(Object.class);
        // Each form satisfies exactly one of the three predicates: length out of range, length in
        // range with mismatched texts, or length in range with equal texts. Only this last group
        // is passed to signUp.
        Observable<SignupForm> signUpResult = signupFormClick.c(NickSignupFragment::isPasswordValidAndMatching);
        // signUp is called with this fragment and each valid form. Its Notification<User> results
        // feed the progress flag, the success path and both error paths.
        Observable<Notification<User>> signUpWithRetry = signUpResult.h(form -> signUp(this, form)).h();
        // true while a sign-up request is running
        Observable<Boolean> formData = Observable.a(signUpResult.e(NickSignupFragment::alwaysValid), signUpWithRetry
                .c(NickSignupFragment::isDone).e(NickSignupFragment::alwaysFalse));

        // formData gets true from alwaysValid for each valid form and false from alwaysFalse for
        // each result that isDone accepts. ProgressDialogFragment.attach is given this flag.
        ProgressDialogFragment.attach(getChildFragmentManager(), formData.a(this.<Boolean>bindToLifecycle()));

        // allTrue needs three true inputs: the form source through alwaysTrue, the term checkbox
        // state, and formData through negate. An unchecked box gives false, so submit stays
        // disabled whatever the other two hold.
        Observable<Boolean> submitState = Observable.a(signupFormObservable.e(NickSignupFragment::alwaysTrue),
                RxCompoundButton.a(term), formData.e(NickSignupFragment::negate).d(true), NickSignupFragment::allTrue)
                .a(this.<Boolean>bindToLifecycle());
        // The combined flag drives submit's enabled state, so the button can't be used while the
        // checkbox is unchecked.
        submitState.b(submit::setEnabled);

        // isFormResult keeps failures whose throwable is an ApiException.
        // Notification::getThrowable and the ApiException class then yield the typed error, whose
        // code the filters below read.
        Observable<ApiException> accountError = signUpWithRetry
                .c(NickSignupFragment::isFormResult).e(Notification::getThrowable).a(ApiException.class);

        // error codes that move the focus to the user name field
        List<Integer> usernameErrorCodes = Arrays.asList(101022, 101023, 101018, 101017, 101021, 101020);
        // For example, code 101018 is in the list, so the user name field takes focus. Code 101024
        // is not, so it reaches only the captcha-error path.
        Observable<ApiException> usernameErrorEvents = accountError.c(error -> containsCode(usernameErrorCodes, error));

        // Only codes 101024 and 101087 pass isCaptchaError. These events join the
        // password-clearing subscription below.
        Observable<ApiException> captchaErrorEvents = accountError.c(NickSignupFragment::isCaptchaError);
        // Only code 101061 passes isAccountTakenError. The result drives focusField on the captcha
        // box.
        Observable<ApiException> codeErrorEvents = accountError.c(NickSignupFragment::isAccountTakenError);

        // isOtherError keeps failures that are not an ApiException. They have no server message,
        // so requestErrorTip turns them into text.
        Observable<Throwable> otherError = signUpWithRetry
                .c(NickSignupFragment::isOtherError).e(Notification::getThrowable);

        // passwordLengthTip and passwordsNotEqualTip ignore their Object argument and read string
        // resources, so their text depends only on which source fired.
        Observable<String> errors = Observable.a(
                formClick.e(o -> passwordLengthTip(this, o)),
                captchaClick.e(o -> passwordsNotEqualTip(this, o)), accountError.e(ApiException::getMessage),
                otherError.e(e -> requestErrorTip(this, e)));

        // One dialog is shown per error string. The four sources are the length tip, the mismatch
        // tip, the ApiException's own message, and the local request error tip.
        errors.e(AlertDialogFragment.SimpleTipsWithKnownButton::newInstance)
                .a(this.<AlertDialogFragment.SimpleTipsWithKnownButton>bindToLifecycle()).b(dialog -> showTips(this, dialog));

        // After a length error, a mismatch, or code 101024 or 101087, both password fields are
        // emptied and the first takes focus, so the user types both passwords again.
        Observable.a(formClick, captchaClick, captchaErrorEvents).a(this.bindToLifecycle()).b(o -> clearAndFocus(password, confirmPassword, o));

        // Username-related codes move the focus back to the user name field and leave all text as
        // it is.
        usernameErrorEvents.a(this.<ApiException>bindToLifecycle()).b(error -> focusView(username, error));
        // Code 101061 only moves the focus to the captcha field. Emptying that field is done for
        // every ApiException below.
        codeErrorEvents.a(this.<ApiException>bindToLifecycle()).b(error -> focusField(captcha, error));

        // Notifications that pass Notification::isOnNext give up their User through getValue, and
        // finishWithUser stores that User and closes the activity.
        signUpWithRetry.c(Notification::isOnNext).e(Notification::getValue).a(this.<User>bindToLifecycle()).b(user -> finishWithUser(this, user));

        // captchaState is passed to the end of the load chain below and is read by newCaptcha,
        // captchaBitmaps and captchaRefreshEvents.
        rx.h.b_2<Notification<Bitmap>> captchaState = rx.h.b_2.j();
        // A new captcha is requested on three triggers: the change_captcha button, a tap on the
        // image itself, or any ApiException.
        Observable<Object> newCaptcha = ObservableWrapper.combine(Observable.a(RxView.a(view.findViewById(R.id.change_captcha)).h(), RxView.a(captchaImage).h(), accountError).d(new Object()), captchaState);
        // The CaptchaTask comes from ServiceLocator. loadCaptcha reads its tokens for each captcha
        // request.
        CaptchaTask captchaTask = ServiceLocator.getInstance().getCaptchaTask();
        // Each newCaptcha value starts loadCaptcha, whose argument is ignored, so every trigger
        // leads to the same kind of request.
        newCaptcha.h(o -> loadCaptcha(this, captchaTask, o)).a(this.bindToLifecycle()).a(captchaState);
        // Notifications that pass isOnNext supply the image bitmaps; other notifications only take
        // part in ending the loading flag.
        Observable<Bitmap> captchaBitmaps = captchaState.c(Notification::isOnNext).e(Notification::getValue).a(this.<Bitmap>bindToLifecycle());
        // Each new bitmap replaces the shown captcha image.
        captchaBitmaps.b(captchaImage::setImageBitmap);

        // true while a new captcha image is loading
        Observable<Boolean> captchaRefreshEvents = Observable.a(
                newCaptcha.e(NickSignupFragment::alwaysTrue),
                captchaState.e(NickSignupFragment::alwaysFalseResult)).a(this.<Boolean>bindToLifecycle());
        // Every newCaptcha value empties the captcha field, so an answer typed for the old image
        // is removed.
        newCaptcha.a(this.<Object>bindToLifecycle()).b(o -> clearText(captcha, o));

        // toVisibility maps true to 0 and false to 4, the values of View.VISIBLE and
        // View.INVISIBLE, so the spinner shows while loading.
        captchaRefreshEvents.e(NickSignupFragment::toVisibility).b(captchaLoading::setVisibility);
        // toGoneVisibility is the reverse mapping. A true flag gives the spinner 0 and the image
        // 4; a false flag swaps them, so only one of the two is visible.
        captchaRefreshEvents.e(NickSignupFragment::toGoneVisibility).b(captchaImage::setVisibility);

        // Every ApiException empties the captcha field. newCaptcha also listens to
        // accountError, so after any account error the user must answer a freshly loaded image.
        accountError.a(this.<ApiException>bindToLifecycle()).b(error -> clearField(captcha, error));
    }

    /**
     * Holds the four field values as the text sources last gave them. The fields are public and
     * read directly by the predicates and by signUpByNick.
     */
    static class SignupForm {
        /**
         * Separate from the outer patchRedirect; only the constructor below uses it.
         */
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Stored as CharSequence; conversion to String happens only in signUpByNick.
         */
        public CharSequence username, password, confirmPassword, captcha;

        /**
         * Private, yet createForm can call it because Java grants the enclosing class access to a
         * nested class's private members.
         */
        private SignupForm(CharSequence user, CharSequence pass, CharSequence confirmPass, CharSequence captcha) {
            // The fields are assigned only in the else branch, so a dispatched call leaves all
            // four null.
            if (PatchProxy.isSupport(new Object[]{user, pass, confirmPass, captcha}, this, patchRedirect, false, "1e1082076b1a0931b583ad18656ae408", 4611686018427387904L, new Class[]{CharSequence.class, CharSequence.class, CharSequence.class, CharSequence.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{user, pass, confirmPass, captcha}, this, patchRedirect, false, "1e1082076b1a0931b583ad18656ae408", new Class[]{CharSequence.class, CharSequence.class, CharSequence.class, CharSequence.class}, Void.TYPE);
            } else {
                this.username = user;
                this.password = pass;
                this.confirmPassword = confirmPass;
                this.captcha = captcha;
            }
        }
    }

    /**
     * Parameter order is the contract with the RxTextView sources in onViewCreated; swapping two
     * of them would, for example, send the confirmation as the password.
     */
    public static SignupForm createForm(CharSequence user, CharSequence pass, CharSequence confirmPass, CharSequence captcha) {
        return PatchProxy.isSupport(new Object[]{user, pass, confirmPass, captcha}, null, patchRedirect, true, "3de2522896d0fb5184fe531cb06f8c7d", 4611686018427387904L, new Class[]{CharSequence.class, CharSequence.class, CharSequence.class, CharSequence.class}, SignupForm.class) ? (SignupForm) PatchProxy.accessDispatch(new Object[]{user, pass, confirmPass, captcha}, null, patchRedirect, true, "3de2522896d0fb5184fe531cb06f8c7d", new Class[]{CharSequence.class, CharSequence.class, CharSequence.class, CharSequence.class}, SignupForm.class) : new SignupForm(user, pass, confirmPass, captcha);
    }

    /**
     * The Void click value has no content, so the form is returned unchanged.
     */
    public static SignupForm takeForm(Void aVoid, SignupForm form) {
        return PatchProxy.isSupport(new Object[]{aVoid, form}, null, patchRedirect, true, "b1b11d0d3aef4eca2b9f8a617b8e3df1", 4611686018427387904L, new Class[]{Void.class, SignupForm.class}, SignupForm.class) ? (SignupForm) PatchProxy.accessDispatch(new Object[]{aVoid, form}, null, patchRedirect, true, "b1b11d0d3aef4eca2b9f8a617b8e3df1", new Class[]{Void.class, SignupForm.class}, SignupForm.class) : form;
    }

    /**
     * Reads only the password length: true below 6 or above 32. For example, an empty password
     * gives length 0, so true; 33 characters gives true; 6 or 32 gives false.
     */
    public static Boolean isCaptchaRejected(SignupForm form) {
        return PatchProxy.isSupport(new Object[]{form}, null, patchRedirect, true, "d816b26878ba189a35ecf93f7230e0ea", 4611686018427387904L, new Class[]{SignupForm.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{form}, null, patchRedirect, true, "d816b26878ba189a35ecf93f7230e0ea", new Class[]{SignupForm.class}, Boolean.class) : Boolean.valueOf(form.password.length() < 6 || form.password.length() > 32);
    }

    /**
     * True for exactly two codes, 101024 and 101087; any other code, including 101061, gives
     * false.
     */
    public static Boolean isCaptchaError(ApiException error) {
        return PatchProxy.isSupport(new Object[]{error}, null, patchRedirect, true, "bbaca82d48b6ded0947a65e74123a18e", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{error}, null, patchRedirect, true, "bbaca82d48b6ded0947a65e74123a18e", new Class[]{ApiException.class}, Boolean.class) : Boolean.valueOf(101024 == error.code || 101087 == error.code);
    }

    /**
     * Unboxes the argument, so a null value would throw NullPointerException.
     */
    public static Boolean negate(Boolean value) {
        return PatchProxy.isSupport(new Object[]{value}, null, patchRedirect, true, "6f8c486165a9487cec33c9a1545e0cbe", 4611686018427387904L, new Class[]{Boolean.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{value}, null, patchRedirect, true, "6f8c486165a9487cec33c9a1545e0cbe", new Class[]{Boolean.class}, Boolean.class) : Boolean.valueOf(!value.booleanValue());
    }

    /**
     * Uses short-circuit &&, so v2 and v3 are unboxed only when the earlier values are true. For
     * example, false, true, true gives false.
     */
    public static Boolean allTrue(Boolean v1, Boolean v2, Boolean v3) {
        return PatchProxy.isSupport(new Object[]{v1, v2, v3}, null, patchRedirect, true, "d3c25ea3ffafd8596de8a0f0cbde79ce", 4611686018427387904L, new Class[]{Boolean.class, Boolean.class, Boolean.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{v1, v2, v3}, null, patchRedirect, true, "d3c25ea3ffafd8596de8a0f0cbde79ce", new Class[]{Boolean.class, Boolean.class, Boolean.class}, Boolean.class) : Boolean.valueOf(v1.booleanValue() && v2.booleanValue() && v3.booleanValue());
    }

    /**
     * Ignores its argument. It turns form values and captcha triggers into a constant true flag.
     */
    public static Boolean alwaysTrue(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, null, patchRedirect, true, "b2f0dcfc1e799599258287e52d9cee06", 4611686018427387904L, new Class[]{Object.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, null, patchRedirect, true, "b2f0dcfc1e799599258287e52d9cee06", new Class[]{Object.class}, Boolean.class);
        }
        return true;
    }

    /**
     * error.code is boxed explicitly so List.contains compares through Integer.equals against the
     * raw list's elements.
     */
    public static Boolean containsCode(List list, ApiException error) {
        return PatchProxy.isSupport(new Object[]{list, error}, null, patchRedirect, true, "938fd0b9c38134e8f563cf5c219d7132", 4611686018427387904L, new Class[]{List.class, ApiException.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{list, error}, null, patchRedirect, true, "938fd0b9c38134e8f563cf5c219d7132", new Class[]{List.class, ApiException.class}, Boolean.class) : Boolean.valueOf(list.contains(Integer.valueOf(error.code)));
    }

    /**
     * True when either c() or b() on the notification reports true; that result ends the running
     * flag in formData.
     */
    public static Boolean isDone(Notification result) {
        return PatchProxy.isSupport(new Object[]{result}, null, patchRedirect, true, "df23c4df1087e463baec73ab185efadc", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{result}, null, patchRedirect, true, "df23c4df1087e463baec73ab185efadc", new Class[]{Notification.class}, Boolean.class) : Boolean.valueOf(result.c() || result.b());
    }

    /**
     * Ignores field and returns the password-length tip from resources, so the fragment must be
     * attached for getString to work.
     */
    public static String passwordLengthTip(NickSignupFragment fragment, Object field) {
        return PatchProxy.isSupport(new Object[]{field}, fragment, patchRedirect, false, "9d0a4b4ffc35844fb06603b1765cbbc4", 4611686018427387904L, new Class[]{Object.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{field}, fragment, patchRedirect, false, "9d0a4b4ffc35844fb06603b1765cbbc4", new Class[]{Object.class}, String.class) : fragment.getString(R.string.passport_signup_tips_password_length_improper);
    }

    /**
     * ClockUtils.isClockError picks the system-clock tip; every other failure gets the general I/O
     * tip.
     */
    public static String requestErrorTip(NickSignupFragment fragment, Throwable e) {
        int resid;
        if (PatchProxy.isSupport(new Object[]{e}, fragment, patchRedirect, false, "eb791c77500825f688f80383e87d4586", 4611686018427387904L, new Class[]{Throwable.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{e}, fragment, patchRedirect, false, "eb791c77500825f688f80383e87d4586", new Class[]{Throwable.class}, String.class);
        }
        if (ClockUtils.isClockError(e)) {
            resid = R.string.passport_login_tips_system_clock_error;
        } else {
            resid = R.string.passport_tips_io_error;
        }
        return fragment.getString(resid);
    }

    /**
     * ObservableWrapper.create is given a lambda that takes a token and saltKey and forwards them
     * with the form to signUpByNick; f() is then applied to the result.
     */
    public static Observable signUp(NickSignupFragment fragment, SignupForm signupForm) {
        if (PatchProxy.isSupport(new Object[]{signupForm}, fragment, patchRedirect, false, "4323aa396ef138dde164c6aa1081688a", 4611686018427387904L, new Class[]{SignupForm.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{signupForm}, fragment, patchRedirect, false, "4323aa396ef138dde164c6aa1081688a", new Class[]{SignupForm.class}, Observable.class);
        }
        return ObservableWrapper.create((token, saltKey) -> signUpByNick(fragment, signupForm, token, saltKey)).f();
    }

    /**
     * Converts the user name, password and captcha to String. confirmPassword is not sent; it is
     * used only in the local comparisons.
     */
    public static Observable signUpByNick(NickSignupFragment fragment, SignupForm form, String token, String saltKey) {
        return PatchProxy.isSupport(new Object[]{form, token, saltKey}, fragment, patchRedirect, false, "81652434c9acbe3183105369e5754966", 4611686018427387904L, new Class[]{SignupForm.class, String.class, String.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{form, token, saltKey}, fragment, patchRedirect, false, "81652434c9acbe3183105369e5754966", new Class[]{SignupForm.class, String.class, String.class}, Observable.class) : fragment.accountApi.signUpByNick(form.username.toString(), form.password.toString(), form.captcha.toString(), token, saltKey);
    }

    /**
     * The trigger o is ignored. Each call builds a new request from task.tokens with
     * captchaApi::getCaptcha and applies f() to it.
     */
    public static Observable loadCaptcha(NickSignupFragment fragment, CaptchaTask task, Object o) {
        if (PatchProxy.isSupport(new Object[]{task, o}, fragment, patchRedirect, false, "d1b175a33813193625989bb58810b049", 4611686018427387904L, new Class[]{CaptchaTask.class, Object.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{task, o}, fragment, patchRedirect, false, "d1b175a33813193625989bb58810b049", new Class[]{CaptchaTask.class, Object.class}, Observable.class);
        }
        return task.tokens.d(fragment.captchaApi::getCaptcha).f();
    }

    /**
     * Only moves focus; the captcha text is emptied elsewhere, by clearField.
     */
    public static void focusField(EditText field, ApiException error) {
        if (PatchProxy.isSupport(new Object[]{field, error}, null, patchRedirect, true, "8c8a192dcccf92d7985e04dd39fa3412", 4611686018427387904L, new Class[]{EditText.class, ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{field, error}, null, patchRedirect, true, "8c8a192dcccf92d7985e04dd39fa3412", new Class[]{EditText.class, ApiException.class}, Void.TYPE);
            return;
        }
        field.requestFocus();
    }

    /**
     * The emitted value is ignored; any trigger empties the field.
     */
    public static void clearText(EditText field, Object fieldValue) {
        if (PatchProxy.isSupport(new Object[]{field, fieldValue}, null, patchRedirect, true, "de0809821a4633b8c30374e76a89559f", 4611686018427387904L, new Class[]{EditText.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{field, fieldValue}, null, patchRedirect, true, "de0809821a4633b8c30374e76a89559f", new Class[]{EditText.class, Object.class}, Void.TYPE);
            return;
        }
        field.setText("");
    }

    /**
     * Both fields are emptied before focus moves, so the cursor lands in an empty password field.
     */
    public static void clearAndFocus(TextView password, TextView confirmPassword, Object value) {
        if (PatchProxy.isSupport(new Object[]{password, confirmPassword, value}, null, patchRedirect, true, "8ddc5ea63616ad0222047a2e13e804f9", 4611686018427387904L, new Class[]{TextView.class, TextView.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{password, confirmPassword, value}, null, patchRedirect, true, "8ddc5ea63616ad0222047a2e13e804f9", new Class[]{TextView.class, TextView.class, Object.class}, Void.TYPE);
            return;
        }
        password.setText("");
        confirmPassword.setText("");
        password.requestFocus();
    }

    /**
     * Only focus changes; the user name text is kept for correction.
     */
    public static void focusView(TextView view, ApiException error) {
        if (PatchProxy.isSupport(new Object[]{view, error}, null, patchRedirect, true, "481e32b5cfc06935f2aff104c48bc01b", 4611686018427387904L, new Class[]{TextView.class, ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, error}, null, patchRedirect, true, "481e32b5cfc06935f2aff104c48bc01b", new Class[]{TextView.class, ApiException.class}, Void.TYPE);
            return;
        }
        view.requestFocus();
    }

    /**
     * Shows the dialog through the activity's support fragment manager with tag "tips".
     * getActivity() is null once the fragment is detached, so this needs an attached fragment.
     */
    public static void showTips(NickSignupFragment fragment, AlertDialogFragment.SimpleTipsWithKnownButton dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, fragment, patchRedirect, false, "dc15f7a120863000d534a4c62184793c", 4611686018427387904L, new Class[]{AlertDialogFragment.SimpleTipsWithKnownButton.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, fragment, patchRedirect, false, "dc15f7a120863000d534a4c62184793c", new Class[]{AlertDialogFragment.SimpleTipsWithKnownButton.class}, Void.TYPE);
            return;
        }
        dialog.show(fragment.getActivity().getSupportFragmentManager(), "tips");
    }

    /**
     * The user is stored before finish() is called, so the session is saved by the time the
     * activity closes.
     */
    public static void finishWithUser(NickSignupFragment fragment, User user) {
        if (PatchProxy.isSupport(new Object[]{user}, fragment, patchRedirect, false, "338129bc2cf1c7946331f6accbd7b26d", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, fragment, patchRedirect, false, "338129bc2cf1c7946331f6accbd7b26d", new Class[]{User.class}, Void.TYPE);
            return;
        }
        UserManager.getInstance(fragment.getActivity()).setUser(user);
        fragment.getActivity().finish();
    }

    /**
     * TextUtils.equals compares character contents, so two equal texts held in different
     * CharSequence objects still match. A length of 6 to 32 with differing texts gives true.
     */
    public static Boolean isAccountTaken(SignupForm form) {
        return PatchProxy.isSupport(new Object[]{form}, null, patchRedirect, true, "acae872b3e8d78708d70cbc847d59969", 4611686018427387904L, new Class[]{SignupForm.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{form}, null, patchRedirect, true, "acae872b3e8d78708d70cbc847d59969", new Class[]{SignupForm.class}, Boolean.class) : Boolean.valueOf(form.password.length() >= 6 && form.password.length() <= 32 && !TextUtils.equals(form.password, form.confirmPassword));
    }

    /**
     * True only for code 101061.
     */
    public static Boolean isAccountTakenError(ApiException error) {
        return PatchProxy.isSupport(new Object[]{error}, null, patchRedirect, true, "f7229975de6b349fde92c9119160c46b", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{error}, null, patchRedirect, true, "f7229975de6b349fde92c9119160c46b", new Class[]{ApiException.class}, Boolean.class) : Boolean.valueOf(101061 == error.code);
    }

    /**
     * Ignores the notification and returns false, which ends the sign-up running flag.
     */
    public static Boolean alwaysFalse(Notification result) {
        return PatchProxy.isSupport(new Object[]{result}, null, patchRedirect, true, "b547e9bb16a5f829eb0a67e4683f9ffe", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{result}, null, patchRedirect, true, "b547e9bb16a5f829eb0a67e4683f9ffe", new Class[]{Notification.class}, Boolean.class) : Boolean.valueOf(false);
    }

    /**
     * For example, true gives 0 and false gives 4.
     */
    public static Integer toVisibility(Boolean visible) {
        return PatchProxy.isSupport(new Object[]{visible}, null, patchRedirect, true, "c7ae30e43ccf7101b2fcc849276a996e", 4611686018427387904L, new Class[]{Boolean.class}, Integer.class) ? (Integer) PatchProxy.accessDispatch(new Object[]{visible}, null, patchRedirect, true, "c7ae30e43ccf7101b2fcc849276a996e", new Class[]{Boolean.class}, Integer.class) : Integer.valueOf(visible.booleanValue() ? 0 : 4);
    }

    /**
     * Ignores field and returns the password-mismatch tip from resources.
     */
    public static String passwordsNotEqualTip(NickSignupFragment fragment, Object field) {
        return PatchProxy.isSupport(new Object[]{field}, fragment, patchRedirect, false, "26f7d41b58f2abdeeac9194621e09fa7", 4611686018427387904L, new Class[]{Object.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{field}, fragment, patchRedirect, false, "26f7d41b58f2abdeeac9194621e09fa7", new Class[]{Object.class}, String.class) : fragment.getString(R.string.passport_signup_tips_passwords_not_equal);
    }

    /**
     * The error argument is ignored; every ApiException empties the field the same way.
     */
    public static void clearField(EditText field, ApiException error) {
        if (PatchProxy.isSupport(new Object[]{field, error}, null, patchRedirect, true, "3e3baae03026a137d1e6c034476860bf", 4611686018427387904L, new Class[]{EditText.class, ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{field, error}, null, patchRedirect, true, "3e3baae03026a137d1e6c034476860bf", new Class[]{EditText.class, ApiException.class}, Void.TYPE);
            return;
        }
        field.setText("");
    }

    /**
     * True only when the length is within 6 to 32 and both texts match. For example, "abcdef"
     * twice gives true and leads to a sign-up request.
     */
    public static Boolean isPasswordValidAndMatching(SignupForm form) {
        return PatchProxy.isSupport(new Object[]{form}, null, patchRedirect, true, "b4ef01b53960000e88e00e6337e538b7", 4611686018427387904L, new Class[]{SignupForm.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{form}, null, patchRedirect, true, "b4ef01b53960000e88e00e6337e538b7", new Class[]{SignupForm.class}, Boolean.class) : Boolean.valueOf(form.password.length() >= 6 && form.password.length() <= 32 && TextUtils.equals(form.password, form.confirmPassword));
    }

    /**
     * Both this and isOtherError require b(), and they differ only in whether b holds an
     * ApiException. Each failure therefore reaches exactly one of accountError or otherError
     * and gets exactly one tip.
     */
    public static Boolean isFormResult(Notification result) {
        return PatchProxy.isSupport(new Object[]{result}, null, patchRedirect, true, "021786ca9692917f5513934e0ff0462e", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{result}, null, patchRedirect, true, "021786ca9692917f5513934e0ff0462e", new Class[]{Notification.class}, Boolean.class) : Boolean.valueOf(result.b() && (result.b instanceof ApiException));
    }

    /**
     * The reverse of toVisibility: true gives 4 and false gives 0, so the image hides while the
     * spinner shows.
     */
    public static Integer toGoneVisibility(Boolean visible) {
        return PatchProxy.isSupport(new Object[]{visible}, null, patchRedirect, true, "d8aa4d29de6ec31ebafab217beab60e6", 4611686018427387904L, new Class[]{Boolean.class}, Integer.class) ? (Integer) PatchProxy.accessDispatch(new Object[]{visible}, null, patchRedirect, true, "d8aa4d29de6ec31ebafab217beab60e6", new Class[]{Boolean.class}, Integer.class) : Integer.valueOf(visible.booleanValue() ? 4 : 0);
    }

    /**
     * Ignores the form and returns true, marking the start of a sign-up request in formData.
     */
    public static Boolean alwaysValid(SignupForm form) {
        return PatchProxy.isSupport(new Object[]{form}, null, patchRedirect, true, "07acb895e854ac89541c5aa12bdd965f", 4611686018427387904L, new Class[]{SignupForm.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{form}, null, patchRedirect, true, "07acb895e854ac89541c5aa12bdd965f", new Class[]{SignupForm.class}, Boolean.class) : Boolean.valueOf(true);
    }

    /**
     * Failures that are not an ApiException carry no server message, so requestErrorTip
     * supplies a local tip instead.
     */
    public static Boolean isOtherError(Notification result) {
        return PatchProxy.isSupport(new Object[]{result}, null, patchRedirect, true, "0283f3fa5801a87fe0d3b0e3ba4e4e52", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{result}, null, patchRedirect, true, "0283f3fa5801a87fe0d3b0e3ba4e4e52", new Class[]{Notification.class}, Boolean.class) : Boolean.valueOf(result.b() && !(result.b instanceof ApiException));
    }

    /**
     * Ignores the notification and returns false. Each captchaState notification therefore ends
     * the captcha loading flag.
     */
    public static Boolean alwaysFalseResult(Notification result) {
        return PatchProxy.isSupport(new Object[]{result}, null, patchRedirect, true, "911c096f0d507dc9b9b30ed700931ee4", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{result}, null, patchRedirect, true, "911c096f0d507dc9b9b30ed700931ee4", new Class[]{Notification.class}, Boolean.class) : Boolean.valueOf(false);
    }
}
