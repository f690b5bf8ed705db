/*
 * Runs a login in which the user texts a code to the server: CheckMobile takes a mobile number and
 * asks the server for a code and a number to text it to, SendSms helps the user send that SMS, and
 * CheckSms then asks the server to log in with that code. SmsupLoginFragment itself only hosts an
 * empty FrameLayout and swaps these step fragments in its child container, with Failure replacing
 * CheckSms when the login fails. The steps hand data forward by copying argument bundles keyed
 * serverMobile, code and mobile. SendSms and Failure call the host's composeSms to open a
 * messaging app, and the host tells whichever step implements SmsStepListener when that app
 * returns RESULT_OK. LoginScene turns the host's integer scene argument into a title and a choice
 * about the terms checkbox.
 */
package com.meituan.passport;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.dialogs.UserLockDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.ServerLoginCodeResult;
import com.meituan.passport.pojo.User;
import com.meituan.passport.service.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Notification;
import rx.Observable;

public class SmsupLoginFragment extends Fragment {

    /**
     * Every PatchProxy check in this class is passed this field; when PatchProxy.isSupport returns
     * true, the method's work goes through PatchProxy.accessDispatch and the body after the check
     * does not run.
     */
    public static ChangeQuickRedirect quickRedirect;
    public SmsupLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f31f9b69b12f98da79ecc1a0a66ae4d6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f31f9b69b12f98da79ecc1a0a66ae4d6", new Class[0], Void.TYPE);
        }
    }

    /**
     * Builds the view in code rather than from a layout, so the only thing the host shows is
     * whichever step fragment sits in the child container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView;
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "cd8beb547c446426244a3df1b47de2f6", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            rootView = (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "cd8beb547c446426244a3df1b47de2f6", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            rootView = new FrameLayout(getActivity());
            // Step fragments are added to and replaced in R.id.container, so this id must match
            // the one they use.
            rootView.setId(R.id.container);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "aa133b72c801d60c6b24fa1e4235586d", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "aa133b72c801d60c6b24fa1e4235586d", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be set and should carry an int scene; Bundle.getInt gives 0 for a
        // missing key, which forScene maps to DynamicLoginScene.
        final LoginScene scene = LoginScene.forScene(getArguments().getInt("scene"));
        // The dynamic login scene leaves the activity title untouched; only SignUpScene sets it,
        // to its own string.
        if (!(scene instanceof LoginScene.DynamicLoginScene)) {
            getActivity().setTitle(scene.getTitle());
        }
        // After a configuration change the child fragment manager restores the current step by
        // itself, so CheckMobile is added only when the container is empty; without this check a
        // second CheckMobile would be stacked over the restored step.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            Fragment fragment = new CheckMobile();
            Bundle arg = new Bundle();
            // needTerm is the only value CheckMobile reads from its arguments; it decides whether
            // the terms checkbox is shown.
            arg.putBoolean("needTerm", scene.needTerm());
            fragment.setArguments(arg);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    /**
     * Opens a messaging app with the recipient and body filled in, using request code 0 so that
     * onActivityResult can recognise the reply. Called by SendSms and Failure through
     * getParentFragment(), so those steps must sit in this fragment's child container.
     */
    public final void composeSms(String serverMobile, String code) {
        if (PatchProxy.isSupport(new Object[]{serverMobile, code}, this, quickRedirect, false, "3aae015e2f0bec7b56cf16ea28b20912", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{serverMobile, code}, this, quickRedirect, false, "3aae015e2f0bec7b56cf16ea28b20912", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // For example, a serverMobile of 12345 gives the URI smsto:12345, and code goes into the
        // sms_body extra as the message text.
        Uri uri = Uri.parse(String.format("smsto:%s", serverMobile));
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", code);
        try {
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException ignore) {
            // With no app able to handle ACTION_SENDTO, the user only sees a toast and stays on
            // the current step.
            Toast.makeText(getActivity(), R.string.passport_sms_app_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reacts only to request code 0 with RESULT_OK, which composeSms started. It looks up the
     * fragment in the container at that moment and calls onSmsSent if it is a SmsStepListener, so
     * SendSms or Failure moves on to CheckSms. CheckMobile and CheckSms do not implement the
     * listener and ignore the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, quickRedirect, false, "b2ff7e33e86569ed94881ff40099aa77", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, quickRedirect, false, "b2ff7e33e86569ed94881ff40099aa77", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Fragment current = getChildFragmentManager().findFragmentById(R.id.container);
            if (current instanceof SmsStepListener) {
                ((SmsStepListener) current).onSmsSent();
            }
        }
    }

    /**
     * First step: the user types a mobile number, optionally ticks the terms, and submits. Each
     * submit asks the server for a login code; the answer either sends the user to
     * LoginTabFragment or to SendSms with the code and the number to text it to.
     */
    public static class CheckMobile extends RxFragment {

        public static ChangeQuickRedirect quickRedirect;
        /**
         * Created in onCreate, so it is ready before onViewCreated builds the request stream that
         * uses it.
         */
        private AccountApi accountApi;

        public CheckMobile() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "120f49acca0659dcf0af3f404a45c7c0", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "120f49acca0659dcf0af3f404a45c7c0", new Class[0], Void.TYPE);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "7b6ac085793cf3c51e54c97e47dace5c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "7b6ac085793cf3c51e54c97e47dace5c", new Class[]{Bundle.class}, Void.TYPE);
                return;
            }
            super.onCreate(savedInstanceState);
            // The api instance comes from the shared ServiceLocator factory; CheckSms builds its
            // own the same way.
            accountApi = ServiceLocator.getInstance().getApiFactory().create(AccountApi.class);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "d91edcbff42655f36cbbcce16ec3697c", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "d91edcbff42655f36cbbcce16ec3697c", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.passport_fragment_checkmobile, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "03bc11c4fbe82527690cca4b92520787", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "03bc11c4fbe82527690cca4b92520787", new Class[]{View.class, Bundle.class}, Void.TYPE);
                return;
            }
            super.onViewCreated(view, savedInstanceState);
            final boolean needTerm = getArguments().getBoolean("needTerm");
            CheckBox term = (CheckBox) view.findViewById(R.id.term);
            // The checkbox is only hidden, not removed, so termChecked still reads it and still
            // feeds submitEnabled.
            if (!needTerm) {
                term.setVisibility(View.GONE);
            }
            // LinkMovementMethod lets links inside the terms text be tapped.
            term.setMovementMethod(LinkMovementMethod.getInstance());
            View sendSmsView = view.findViewById(R.id.submit);
            final TextView mobileView = (TextView) view.findViewById(R.id.mobile);
            Observable<Boolean> termChecked = RxCompoundButton.a(term);
            Observable<CharSequence> mobileInput = RxTextView.a(mobileView);
            Observable<Void> submitClick = RxView.a(sendSmsView).h();
            // Each submit click calls accountApi.serverLoginCode with the mobile text read at
            // click time, not at setup time. RequestHelper.request passes its two values to the
            // lambda as first and second, and the results arrive as Notification objects, so a
            // failed request reaches the error handlers below as a value instead of ending the
            // stream.
            Observable<Notification<ServerLoginCodeResult>> fetchTextClicks = submitClick.a(Object.class)
                    .h(o -> RequestHelper.request((first, second) -> accountApi.serverLoginCode(mobileView.getText().toString(), first, second)).f())
                    .h();
            // sendingState is built from a true for each submit click and a false for
            // notifications from fetchTextClicks, so it tracks whether a code request is in
            // flight.
            Observable<Boolean> sendingState = Observable.a(submitClick.e(v -> true), fetchTextClicks.c(n -> n.b() || n.c()).e(n -> false));
            // Inside SmsupLoginFragment the parent is set, and the progress dialog goes to
            // getFragmentManager(), which is the host's child manager; used alone, the fragment
            // puts it in its own child manager.
            if (getParentFragment() != null) {
                ProgressDialogFragment.bindProgress(getFragmentManager(), sendingState.a(lifecycleTransformer()));
            } else {
                ProgressDialogFragment.bindProgress(getChildFragmentManager(), sendingState.a(lifecycleTransformer()));
            }

            // The submit button is enabled only when all three inputs agree, as the last lambda
            // shows: the text is non-null and LoginUtils.isValidMobile accepts it, no request is
            // in flight, and the terms box is checked. For example, a valid number with the box
            // checked but a request still pending gives true && false && true, which is false, so
            // the button stays disabled until that request ends.
            Observable<Boolean> submitEnabled = Observable.a(
                    mobileInput.e(text -> text != null && LoginUtils.isValidMobile(text.toString())),
                    sendingState.e(sending -> !sending).d(true),
                    termChecked,
                    (mobileValid, idle, checked) -> mobileValid && idle && checked).a(lifecycleTransformer());
            // sendSmsView::setEnabled receives the values of submitEnabled.
            submitEnabled.b(sendSmsView::setEnabled);

            // Failures are split by type. accountError holds ApiException failures and shows the
            // server's message. randomError holds every other Throwable and shows the clock tip
            // when LoginUtils.isSystemClockError(e) holds, else the I/O tip. Either way the tip is
            // shown in the activity's fragment manager under the tag "tips".
            Observable<ApiException> accountError = fetchTextClicks.c(n -> n.b() && n.b instanceof ApiException).e(n -> n.b).a(ApiException.class);
            Observable<Throwable> randomError = fetchTextClicks.c(n -> n.b() && !(n.b instanceof ApiException)).e(n -> n.b);
            Observable.a(
                    accountError.e(e -> AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(e.getMessage())),
                    randomError.e(e -> AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(getString(LoginUtils.isSystemClockError(e)
                            ? R.string.passport_login_tips_system_clock_error : R.string.passport_tips_io_error))))
                    .a(lifecycleTransformer())
                    .b(tips -> tips.show(getActivity().getSupportFragmentManager(), "tips"));
            // Only results whose success() is true reach this handler, which picks the next screen
            // from needsmsmo.
            fetchTextClicks.c(n -> n.d() && n.c.success()).e(n -> n.c).a(lifecycleTransformer()).b(result -> {
                // A needsmsmo of 0 leaves this flow completely: LoginTabFragment replaces
                // R.id.activity_container in the activity's manager, for the typed mobile and with
                // the start flag set.
                if (result.needsmsmo == 0) {
                    Fragment fragment = LoginTabFragment.newInstance(mobileView.getText().toString());
                    Bundle arg = new Bundle();
                    arg.putBoolean("start", true);
                    fragment.setArguments(arg);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.activity_container, fragment)
                            .commit();
                } else {
                    // Any other needsmsmo value moves to SendSms in the same container, passing
                    // the number to text (damobile), the code as text and the mobile the user
                    // typed; later steps read these three keys.
                    Fragment fragment = new SendSms();
                    Bundle arg = new Bundle();
                    arg.putString("serverMobile", result.damobile);
                    // String.valueOf turns code into the text form that SendSms and Failure place
                    // in their tip strings and SMS body.
                    arg.putString("code", String.valueOf(result.code));
                    arg.putString("mobile", mobileView.getText().toString());
                    fragment.setArguments(arg);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment)
                            .commit();
                }
            });
        }

    }

    /**
     * Second step: shows the code and the number to text it to as an HTML tip, opens the messaging
     * app on demand, and moves to CheckSms either when that app reports success or when the user
     * says the SMS was sent.
     */
    public static class SendSms extends Fragment implements SmsStepListener {

        public static ChangeQuickRedirect quickRedirect;
        public SendSms() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a485bb2ea1ea4c846d9b9a7242d16765", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a485bb2ea1ea4c846d9b9a7242d16765", new Class[0], Void.TYPE);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "aced1629bad0b39e749ed7060153375c", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "aced1629bad0b39e749ed7060153375c", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.passport_fragment_sendsms, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "6f22825ef38baa85767421322a62bfc7", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "6f22825ef38baa85767421322a62bfc7", new Class[]{View.class, Bundle.class}, Void.TYPE);
                return;
            }
            super.onViewCreated(view, savedInstanceState);
            final String serverMobile = getArguments().getString("serverMobile");
            final String code = getArguments().getString("code");
            ((TextView) view.findViewById(R.id.tips)).setText(
                    Html.fromHtml(getString(R.string.passport_send_sms_manual_tip_format, code, serverMobile))
            );
            // The cast requires this fragment to live in SmsupLoginFragment's child container;
            // CheckMobile puts it there through its own getFragmentManager().
            view.findViewById(R.id.send_sms).setOnClickListener(v -> ((SmsupLoginFragment) getParentFragment()).composeSms(serverMobile, code));
            // Lets the user go on to CheckSms without a RESULT_OK, for example after sending the
            // SMS by hand.
            view.findViewById(R.id.sent_then_check).setOnClickListener(v -> onSmsSent());
        }

        /**
         * Replaces this step with CheckSms in the same container. The arguments are copied into a
         * new Bundle, so CheckSms receives the same mobile and code keys without sharing this
         * fragment's Bundle.
         */
        @Override
        public final void onSmsSent() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0f2f307efd267fb0289f8b897760eaae", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0f2f307efd267fb0289f8b897760eaae", new Class[0], Void.TYPE);
                return;
            }
            Fragment fragment = new CheckSms();
            fragment.setArguments(new Bundle(getArguments()));
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }

    }

    /**
     * Shown after CheckSms fails. The int scene argument picks between two messages, a resend
     * button opens the messaging app again, and onSmsSent returns to CheckSms with the same
     * arguments.
     */
    public static class Failure extends Fragment implements SmsStepListener {

        public static ChangeQuickRedirect quickRedirect;
        public Failure() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f57a7d41e2d92d033e96bdf3ff6adda7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f57a7d41e2d92d033e96bdf3ff6adda7", new Class[0], Void.TYPE);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "15f04965bb742f4ca7f53dba936524d7", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "15f04965bb742f4ca7f53dba936524d7", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.passport_fragment_smsup_failure, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "ccf4f8173d277869f794d2ae85f315b4", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "ccf4f8173d277869f794d2ae85f315b4", new Class[]{View.class, Bundle.class}, Void.TYPE);
                return;
            }
            super.onViewCreated(view, savedInstanceState);
            // This scene is the one CheckSms stores: 0 for an ApiException and 1 for a
            // TimeoutException. For any other error CheckSms stores nothing, and because the
            // copied bundle has no scene key, Bundle.getInt returns 0 here.
            final int scene = getArguments().getInt("scene");
            final String serverMobile = getArguments().getString("serverMobile");
            final String code = getArguments().getString("code");
            final TextView message = (TextView) view.findViewById(R.id.message);
            final TextView tips = (TextView) view.findViewById(R.id.tips);
            // Like SendSms, this cast needs SmsupLoginFragment as the parent fragment.
            view.findViewById(R.id.resend).setOnClickListener(v -> ((SmsupLoginFragment) getParentFragment()).composeSms(serverMobile, code));
            View wait = view.findViewById(R.id.wait);
            // Case 0 explains that the SMS content was wrong, repeats the code and number, and
            // hides the wait view, since waiting would not help. Any other value says the server
            // has not received the SMS yet and lets the user wait and check again.
            switch (scene) {
                case 0:
                    message.setText(R.string.passport_sms_content_error);
                    tips.setText(getString(R.string.passport_sms_content_error_tip_format, code, serverMobile));
                    wait.setVisibility(View.GONE);
                    break;
                default:
                    message.setText(R.string.passport_server_donot_receive_sms);
                    tips.setText(R.string.passport_server_donot_receive_sms_tip);
                    // Tapping wait runs onSmsSent, which replaces this fragment with a fresh
                    // CheckSms that makes a new login request and starts a new countdown.
                    wait.setOnClickListener(v -> onSmsSent());
            }
        }

        @Override
        public final void onSmsSent() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "7e0f584033379d4738ffee459e2dcaff", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "7e0f584033379d4738ffee459e2dcaff", new Class[0], Void.TYPE);
                return;
            }
            // The copied bundle still holds the old scene key; CheckSms ignores it and writes a
            // new one if it fails again.
            Fragment fragment = new CheckSms();
            fragment.setArguments(new Bundle(getArguments()));
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }

    }

    /**
     * Last step: asks the server to log in with the mobile and code from its arguments, saves the
     * user and finishes the activity on success, or moves to Failure on error. A countdown from 59
     * runs beside the request.
     */
    public static class CheckSms extends RxFragment {

        public static ChangeQuickRedirect quickRedirect;
        private AccountApi accountApi;

        public CheckSms() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "fee63234d650a18f4cdae7fc08834a70", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "fee63234d650a18f4cdae7fc08834a70", new Class[0], Void.TYPE);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "c563a2bfb31e78a21430c6f79acd5c27", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "c563a2bfb31e78a21430c6f79acd5c27", new Class[]{Bundle.class}, Void.TYPE);
                return;
            }
            super.onCreate(savedInstanceState);
            accountApi = ServiceLocator.getInstance().getApiFactory().create(AccountApi.class);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "b45fa31b0635b2a84f2e53727033c177", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "b45fa31b0635b2a84f2e53727033c177", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.passport_fragment_checksms, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "9a0a2f775e3ad789ea84cd282f0ec772", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "9a0a2f775e3ad789ea84cd282f0ec772", new Class[]{View.class, Bundle.class}, Void.TYPE);
                return;
            }
            super.onViewCreated(view, savedInstanceState);
            // The request is given a 60-second limit; a TimeoutException reaching the error
            // handler below is what makes Failure show scene 1.
            Observable<User> checked = fetchUser(getArguments().getString("mobile"), getArguments().getString("code")).d(60L, TimeUnit.SECONDS).a(lifecycleTransformer());
            // On success the user is saved through UserStore before the activity finishes, so
            // whatever the activity returns to can read the logged-in user.
            checked.a(user -> {
                UserStore.from(getActivity()).save(user);
                getActivity().finish();
            }, e -> {
                // The Failure arguments copy this fragment's arguments, so serverMobile, code and
                // mobile reach it for the resend button and the tip text.
                Fragment fragment = new Failure();
                Bundle arg = new Bundle(getArguments());
                // Only these two error types set scene; any other error leaves it unset, which
                // Failure reads as 0.
                if (e instanceof ApiException) {
                    arg.putInt("scene", 0);
                } else if (e instanceof TimeoutException) {
                    arg.putInt("scene", 1);
                }
                fragment.setArguments(arg);
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment)
                        .commit();
            });
            final TextView countdown = (TextView) view.findViewById(R.id.countdown);
            // The lambda counts down from the tick number: tick 0 shows 59 and tick 59 shows 0,
            // for 60 ticks at one-second spacing. The value passed to d is 60. Each value is shown
            // with the passport_seconds string after it.
            Observable.a(1L, TimeUnit.SECONDS).b(60)
                    .e(seconds -> 60L - seconds - 1L)
                    .d(60L)
                    .a(lifecycleTransformer())
                    .b(seconds -> countdown.setText(seconds + getString(R.string.passport_seconds)));
        }

        /**
         * Builds the login request for one mobile and code pair. Every error is first passed to
         * UserLockDialogFragment.checkUserLock with the mobile and activity. An ApiException is
         * then passed on as an error, while any other error calls fetchUser again with the same
         * arguments. Nothing in this method limits how often that happens; the 60-second limit set
         * in onViewCreated applies to the whole chain.
         */
        private Observable<User> fetchUser(String mobile, String code) {
            if (PatchProxy.isSupport(new Object[]{mobile, code}, this, quickRedirect, false, "8f9ba2a326b9e655ee730e0bff656429", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                return (Observable) PatchProxy.accessDispatch(new Object[]{mobile, code}, this, quickRedirect, false, "8f9ba2a326b9e655ee730e0bff656429", new Class[]{String.class, String.class}, Observable.class);
            }
            // Any error other than an account error starts the login again
            return RequestHelper.request((first, second) -> accountApi.serverLogin(mobile, code, first, second))
                    .f(e -> UserLockDialogFragment.checkUserLock(e, mobile, getActivity()))
                    .f(e -> e instanceof ApiException ? Observable.a(e) : fetchUser(mobile, code));
        }

    }

    /**
     * Implemented by SendSms and Failure, the steps that wait on the messaging app;
     * SmsupLoginFragment.onActivityResult calls onSmsSent on whichever of them is in the
     * container.
     */
    public interface SmsStepListener {
        void onSmsSent();
    }

    /**
     * Maps the host's integer scene argument to the title and terms requirement used in
     * SmsupLoginFragment.onViewCreated.
     */
    private static abstract class LoginScene {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * Only 0 picks DynamicLoginScene; every other value, negative ones included, gives
         * SignUpScene.
         */
        public static LoginScene forScene(int scene) {
            if (PatchProxy.isSupport(new Object[]{new Integer(scene)}, null, quickRedirect, true, "ad8f039b3f9819e45d2a861a91fb8887", 4611686018427387904L, new Class[]{Integer.TYPE}, LoginScene.class)) {
                return (LoginScene) PatchProxy.accessDispatch(new Object[]{new Integer(scene)}, null, quickRedirect, true, "ad8f039b3f9819e45d2a861a91fb8887", new Class[]{Integer.TYPE}, LoginScene.class);
            }
            switch (scene) {
                case 0:
                    return new DynamicLoginScene();
                default:
                    return new SignUpScene();
            }
        }

        /**
         * This constructor checks LoginScene's own quickRedirect, while each subclass constructor
         * also checks its own separate field, so a subclass instance goes through two checks.
         */
        public LoginScene() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "fd6bfd913ce0b0c7cdf20676df8795bb", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "fd6bfd913ce0b0c7cdf20676df8795bb", new Class[0], Void.TYPE);
            }
        }

        /**
         * needTerm decides whether CheckMobile shows the terms checkbox; getTitle returns a string
         * resource id for the activity title.
         */
        public abstract boolean needTerm();
        public abstract int getTitle();

        /**
         * Used for scene 0: no terms checkbox, and its title is never applied because
         * onViewCreated skips setTitle for this type.
         */
        private static final class DynamicLoginScene extends LoginScene {

            /**
             * A field separate from LoginScene.quickRedirect, used only by this class's
             * constructor check.
             */
            public static ChangeQuickRedirect quickRedirect2;
            public DynamicLoginScene() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect2, false, "9be718b0702b66eb2865a30f8aa9514e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect2, false, "9be718b0702b66eb2865a30f8aa9514e", new Class[0], Void.TYPE);
                }
            }

            @Override
            public final boolean needTerm() {
                return false;
            }

            @Override
            public final int getTitle() {
                return R.string.passport_dynamic_login;
            }

        }

        /**
         * Used for every scene other than 0: the terms checkbox is shown and the activity title
         * becomes passport_signup.
         */
        private static final class SignUpScene extends LoginScene {

            /**
             * Like quickRedirect2, this field is read only by this class's constructor check.
             */
            public static ChangeQuickRedirect quickRedirect3;
            public SignUpScene() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect3, false, "822583dc506bce8daaab280edfd677d8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect3, false, "822583dc506bce8daaab280edfd677d8", new Class[0], Void.TYPE);
                }
            }

            @Override
            public final boolean needTerm() {
                return true;
            }

            @Override
            public final int getTitle() {
                return R.string.passport_signup;
            }

        }

    }

}
