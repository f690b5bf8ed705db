/*
 * Runs a three-step phone signup inside one parent fragment whose layout holds a step indicator
 * and a child container. The parent adds Step1 the first time its view is created. Step1 takes a
 * mobile number and a term acceptance and calls the signup-apply service. Its result moves the
 * flow to Step2, which sends a verification code, drives a resend countdown and verifies the typed
 * code. A SignupVerifyResponse moves the flow to Step3, which submits the password, saves the
 * returned user and finishes the activity. Each step replaces the previous one in the same
 * container, passes data forward only through argument bundles, and calls setStep on the parent
 * from its onViewCreated.
 */
package com.meituan.passport;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Parent of the three step fragments. Each step casts getParentFragment() to this class, so a step
 * hosted anywhere else fails with a ClassCastException when its view is created.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SignupFragment extends BaseFragment {
    /**
     * Shared PatchProxy redirect for this class. Each method first asks PatchProxy.isSupport; when
     * that is true, accessDispatch runs in place of the body and its result, if any, is returned,
     * so the code after each guard runs only when no redirect applies.
     */
    public static ChangeQuickRedirect patchRedirect;

    public SignupFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "daa568d97c328426152c3d9152b9edff", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "daa568d97c328426152c3d9152b9edff", new Class[0], Void.TYPE);
        }
    }

    /**
     * The step number is 1-based: i - 1 indexes the three radio ids, so setStep(2) checks step2,
     * and any value outside 1..3 throws ArrayIndexOutOfBoundsException. It uses getView(), so it
     * only works once this fragment's view exists; the steps call it from their own onViewCreated,
     * after the container they live in has been inflated.
     */
    public final void setStep(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "05468e22c5f5b050774453534da0af13", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "05468e22c5f5b050774453534da0af13", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ((RadioGroup) getView().findViewById(R.id.step_tip)).check(new int[]{R.id.step1, R.id.step2, R.id.step3}[i - 1]);
        // On step 3 the divider is hidden (8 is View.GONE) and the tips are shown (0 is
        // View.VISIBLE). Steps 1 and 2 do the reverse, so moving from step 3 to a lower step also
        // restores the divider.
        if (i == 3) {
            getView().findViewById(R.id.signup_divider).setVisibility(8);
            getView().findViewById(R.id.signup_tips).setVisibility(0);
        } else {
            getView().findViewById(R.id.signup_divider).setVisibility(0);
            getView().findViewById(R.id.signup_tips).setVisibility(8);
        }
    }

    /**
     * Logs a click event for whichever step is the first child fragment, then returns the base
     * class answer unchanged. Only index 0 is examined, and Step2 has no event here, so this
     * override never changes the readiness result.
     */
    @Override // com.meituan.passport.BaseFragment
    public final boolean hasExtraReadiness() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e721b76ebe4abf71ea0c57f5131fe86d", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e721b76ebe4abf71ea0c57f5131fe86d", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The child list is checked for both null and emptiness before index 0 is read.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            if (fragments.get(0) instanceof Step1) {
                com.meituan.passport.utils.StatisticsUtils.trackClick(fragments.get(0), "b_sqhnvono", "c_qp2mua3o");
            } else if (fragments.get(0) instanceof Step3) {
                com.meituan.passport.utils.StatisticsUtils.trackClick(fragments.get(0), "b_9zwe3oh6", "c_naug4lra");
            }
        }
        return super.hasExtraReadiness();
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "4a56a547af1ca6594bbdbde2bd612f24", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "4a56a547af1ca6594bbdbde2bd612f24", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Keeps the same instance across activity recreation such as rotation. The view is still
        // rebuilt, so onViewCreated runs again; that is why it checks the container before adding
        // Step1.
        super.onCreate(bundle);
        // Keeps the same instance across activity recreation such as rotation. The view is still
        // rebuilt, so onViewCreated runs again; that is why it checks the container before adding
        // Step1.
        setRetainInstance(true);
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "035bff6ad29d00ac497abb6259c5a2fa", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "035bff6ad29d00ac497abb6259c5a2fa", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflates without attaching to the parent, because the fragment manager attaches the
        // returned view itself.
        View inflate = layoutInflater.inflate(R.layout.passport_fragment_signup, viewGroup, false);
        // Uses the theme's passportProcessTextColor attribute and falls back to the library
        // default theme colour when the theme does not set it.
        int themeColor = com.meituan.passport.utils.CommonUtils.getThemeColor(getContext(), R.attr.passportProcessTextColor, com.meituan.passport.utils.CommonUtils.getDefaultThemeColor(getContext()));
        int normalColor = ContextCompat.getColor(getContext(), R.color.passport_black2);
        ColorStateList themeColorList;
        // This colour list is built under CommonUtils' own static redirect, with a null target and
        // the static flag. A patch installed for that helper therefore supplies the list instead
        // of the inline construction below.
        if (PatchProxy.isSupport(new Object[]{new Integer(themeColor), new Integer(normalColor)}, null, com.meituan.passport.utils.CommonUtils.patchRedirect, true, "afc4acc0e070f2395e029fe6cb50d34d", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, ColorStateList.class)) {
            themeColorList = (ColorStateList) PatchProxy.accessDispatch(new Object[]{new Integer(themeColor), new Integer(normalColor)}, null, com.meituan.passport.utils.CommonUtils.patchRedirect, true, "afc4acc0e070f2395e029fe6cb50d34d", new Class[]{Integer.TYPE, Integer.TYPE}, ColorStateList.class);
        } else {
            // Checked steps use the theme colour, the others the normal text colour.
            themeColorList = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {-android.R.attr.state_checked}}, new int[]{themeColor, normalColor});
        }
        ((RadioButton) inflate.findViewById(R.id.step1)).setTextColor(themeColorList);
        ((RadioButton) inflate.findViewById(R.id.step2)).setTextColor(themeColorList);
        ((RadioButton) inflate.findViewById(R.id.step3)).setTextColor(themeColorList);
        return inflate;
    }

    @Override // com.meituan.passport.BaseFragment, android.support.v4.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "48a981ca9e7c660ffa9b7e82c3d605f3", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "48a981ca9e7c660ffa9b7e82c3d605f3", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        com.meituan.passport.utils.StatisticsUtils.trackView(this, "b_lznbqrpw", "c_qp2mua3o");
        // Sets the activity title on every view creation, so a recreated activity shows the signup
        // title again.
        getActivity().setTitle(R.string.passport_signup);
        // After recreation the fragment manager restores whichever step was current. Adding Step1
        // unconditionally would stack a second step over it, so Step1 is added only when the
        // container is empty.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            Fragment step1 = new Step1();
            // Step1 receives the parent's own arguments, so a "mobile" entry given to the parent
            // pre-fills the number field.
            step1.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.container, step1).commit();
        }
    }

    /**
     * Second step. It sends a verification code to the mobile from its arguments and counts down
     * before a resend is allowed. It verifies the typed code and, on a signup verification
     * response, hands over to Step3. The view fields and the mobile and requestCode strings are
     * set only in onViewCreated and are null before it.
     */
    public static class Step2 extends Fragment implements com.meituan.passport.utils.CountdownTimer.Callback, com.meituan.passport.yoda.YodaVerify.Callback {
        public static ChangeQuickRedirect patchRedirect;
        private PassportEditText codeInput;
        private String mobile;
        private Button resendButton;
        private String requestCode;

        public Step2() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6fe4a22140424410233bba1da5c24c84", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6fe4a22140424410233bba1da5c24c84", new Class[0], Void.TYPE);
            }
        }

        /**
         * Static accessor that the anonymous send callback in onViewCreated uses to reach the
         * resend button.
         */
        public static Button getResendButton(Step2 step2) {
            return step2.resendButton;
        }

        /**
         * Reads the code field's text at tap time and hands it to the verify task. The task's
         * callback is this fragment, so the outcome arrives in onVerifyResult or onRequestError
         * below.
         */
        public static void verifyCode(Step2 step2, com.meituan.passport.yoda.YodaVerify.VerifyCodeTask verifyCodeTask, View view) {
            if (PatchProxy.isSupport(new Object[]{verifyCodeTask, view}, step2, patchRedirect, false, "287f1db9bf01644258e30fd6cda353e6", 4611686018427387904L, new Class[]{com.meituan.passport.yoda.YodaVerify.VerifyCodeTask.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{verifyCodeTask, view}, step2, patchRedirect, false, "287f1db9bf01644258e30fd6cda353e6", new Class[]{com.meituan.passport.yoda.YodaVerify.VerifyCodeTask.class, View.class}, Void.TYPE);
            } else {
                verifyCodeTask.verify(step2.codeInput.getText().toString());
            }
        }

        /**
         * Resends through the same task that made the first send. That task keeps the callback set
         * in onViewCreated, so a successful resend restarts the countdown and a failed one
         * re-enables the button.
         */
        public static void resendCode(com.meituan.passport.yoda.YodaVerify.SendCodeTask sendCodeTask, View view) {
            if (PatchProxy.isSupport(new Object[]{sendCodeTask, view}, null, patchRedirect, true, "8f4e8d228d0e87a88c0f00246aab1c88", 4611686018427387904L, new Class[]{com.meituan.passport.yoda.YodaVerify.SendCodeTask.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{sendCodeTask, view}, null, patchRedirect, true, "8f4e8d228d0e87a88c0f00246aab1c88", new Class[]{com.meituan.passport.yoda.YodaVerify.SendCodeTask.class, View.class}, Void.TYPE);
            } else {
                sendCodeTask.send();
            }
        }

        @Override // android.support.v4.app.Fragment
        public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "c866f5fa102cad74763014764b49ac24", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "c866f5fa102cad74763014764b49ac24", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
            }
            return layoutInflater.inflate(R.layout.passport_fragment_signup_step2, viewGroup, false);
        }

        @Override // android.support.v4.app.Fragment
        public void onViewCreated(View view, @Nullable Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "a02046820d00c7ae3f951a22a7ffd9a9", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "a02046820d00c7ae3f951a22a7ffd9a9", new Class[]{View.class, Bundle.class}, Void.TYPE);
                return;
            }
            super.onViewCreated(view, bundle);
            // Logs the page view before the parent's step indicator is moved to step 2.
            com.meituan.passport.utils.StatisticsUtils.trackView(this, "b_zf3xgd8n", "c_pprb5534");
            ((SignupFragment) getParentFragment()).setStep(2);
            this.resendButton = (Button) view.findViewById(R.id.resend_code);
            PassportButton passportButton = (PassportButton) view.findViewById(R.id.submit);
            this.codeInput = (PassportEditText) view.findViewById(R.id.code);
            // getArguments() must be non-null here. Step1.onSuccess always supplies a bundle with
            // "mobile" and "requestCode".
            this.mobile = getArguments().getString("mobile");
            this.requestCode = getArguments().getString("requestCode");
            // The countdown is keyed by the mobile number, and its ticks and finish are delivered
            // to this fragment's CountdownTimer.Callback methods.
            com.meituan.passport.utils.CountdownTimer countdown = new com.meituan.passport.utils.CountdownTimer(this.mobile, this);
            // One request object serves both tasks created below. Each field is wrapped through
            // ParamActions.toParam, and the country code and voice flag are fixed values rather
            // than taken from input.
            com.meituan.passport.pojo.request.YodaRequest request = new com.meituan.passport.pojo.request.YodaRequest();
            request.mobile = com.meituan.passport.clickaction.ParamActions.toParam(this.mobile);
            request.type = 3;
            request.requestCode = com.meituan.passport.clickaction.ParamActions.toParam(this.requestCode);
            request.countryCode = com.meituan.passport.clickaction.ParamActions.toParam("86");
            request.voice = com.meituan.passport.clickaction.ParamActions.toParam(false);
            // The task kind passed to createTask decides the returned subtype. The cast to
            // SendCodeTask throws if that kind yields another type, and the verify task below uses
            // the same pattern.
            com.meituan.passport.yoda.YodaVerify.SendCodeTask sendCodeTask = (com.meituan.passport.yoda.YodaVerify.SendCodeTask) com.meituan.passport.yoda.YodaVerify.createTask(getActivity(), request, 1);
            // The send callback only manages the resend button and the countdown. A send error
            // makes the button clickable again with the "get code" text, and a successful send
            // starts the countdown.
            sendCodeTask.callback = new com.meituan.passport.yoda.YodaVerify.Callback() { // from class: com.meituan.passport.SignupFragment.Step2.1
                public ChangeQuickRedirect patchRedirect;

                @Override // com.meituan.passport.yoda.YodaVerify.Callback
                public final boolean onRequestError(ApiException apiException) {
                    if (PatchProxy.isSupport(new Object[]{apiException}, this, patchRedirect, false, "7ffcff7916a645a5f6336bada02d17d6", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{apiException}, this, patchRedirect, false, "7ffcff7916a645a5f6336bada02d17d6", new Class[]{ApiException.class}, Boolean.TYPE)).booleanValue();
                    }
                    // The response can arrive after the fragment is detached, so the button is
                    // touched only while the fragment is added. True is returned in both branches.
                    if (Step2.this.isAdded()) {
                        Step2.getResendButton(Step2.this).setText(R.string.passport_retrieve_verify_code);
                        Step2.getResendButton(Step2.this).setClickable(true);
                        return true;
                    }
                    return true;
                }

                @Override // com.meituan.passport.yoda.YodaVerify.Callback
                public final void onVerifyResult(com.meituan.passport.pojo.response.VerifyResponse verifyResponse) {
                    if (PatchProxy.isSupport(new Object[]{verifyResponse}, this, patchRedirect, false, "1979bc02228ce4d5f886827615f5bbd7", 4611686018427387904L, new Class[]{com.meituan.passport.pojo.response.VerifyResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{verifyResponse}, this, patchRedirect, false, "1979bc02228ce4d5f886827615f5bbd7", new Class[]{com.meituan.passport.pojo.response.VerifyResponse.class}, Void.TYPE);
                    } else {
                        // The countdown starts only after a send succeeds, so a failed send never
                        // leaves the button disabled waiting for a timer.
                        countdown.startFor("signup");
                    }
                }
            };
            // The first code is sent as soon as the view is created, without a tap, and again on
            // every later creation of this view.
            sendCodeTask.send();
            this.resendButton.setOnClickListener(v -> resendCode(sendCodeTask, v));
            // The verify task is built from the same request as the send task. Its callback is
            // this fragment rather than the anonymous send callback, so results are routed to the
            // methods below.
            com.meituan.passport.yoda.YodaVerify.VerifyCodeTask verifyCodeTask = (com.meituan.passport.yoda.YodaVerify.VerifyCodeTask) com.meituan.passport.yoda.YodaVerify.createTask(getActivity(), request, 2);
            verifyCodeTask.callback = this;
            // The submit tap runs verifyCode, and the separate after-click listener only logs a
            // click event.
            passportButton.setClickAction(v -> verifyCode(this, verifyCodeTask, v));
            passportButton.setAfterClickActionListener(new View.OnClickListener() { // from class: com.meituan.passport.SignupFragment.Step2.2
                public ChangeQuickRedirect patchRedirect;

                @Override // android.view.View.OnClickListener
                public final void onClick(View view2) {
                    if (PatchProxy.isSupport(new Object[]{view2}, this, patchRedirect, false, "9b5d81a848a5b09e97a2575b3423ab13", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view2}, this, patchRedirect, false, "9b5d81a848a5b09e97a2575b3423ab13", new Class[]{View.class}, Void.TYPE);
                    } else {
                        com.meituan.passport.utils.StatisticsUtils.trackClick(Step2.this, "b_k997r5kc", "c_pprb5534");
                    }
                }
            });
            // The submit button is bound to the code field, which gets an enable length of 6.
            // Focus and the soft keyboard go to that field straight away.
            passportButton.bindInput(this.codeInput);
            this.codeInput.setEnableLength(6);
            this.codeInput.requestFocus();
            com.meituan.passport.utils.CommonUtils.showKeyboard(getContext(), this.codeInput);
        }

        @Override // com.meituan.passport.yoda.YodaVerify.Callback
        public final void onVerifyResult(com.meituan.passport.pojo.response.VerifyResponse verifyResponse) {
            if (PatchProxy.isSupport(new Object[]{verifyResponse}, this, patchRedirect, false, "66ba3c464a69e399b8e863717dc7ccf9", 4611686018427387904L, new Class[]{com.meituan.passport.pojo.response.VerifyResponse.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{verifyResponse}, this, patchRedirect, false, "66ba3c464a69e399b8e863717dc7ccf9", new Class[]{com.meituan.passport.pojo.response.VerifyResponse.class}, Void.TYPE);
            } else if (verifyResponse instanceof com.meituan.passport.pojo.response.SignupVerifyResponse) {
                onSuccess(verifyResponse.mobile, verifyResponse.requestCode, ((com.meituan.passport.pojo.response.SignupVerifyResponse) verifyResponse).responseCode);
            }
        }

        /**
         * Bundles the three values under the keys that Step3 reads. getFragmentManager() here is
         * the parent's child manager, so replace swaps this step out of the same container. No
         * back-stack entry is added, so Back does not return to Step2.
         */
        private void onSuccess(String str, String str2, String str3) {
            if (PatchProxy.isSupport(new Object[]{str, str2, str3}, this, patchRedirect, false, "d53d7adc9fb3e067858590eff832de03", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{str, str2, str3}, this, patchRedirect, false, "d53d7adc9fb3e067858590eff832de03", new Class[]{String.class, String.class, String.class}, Void.TYPE);
                return;
            }
            Fragment step3 = new Step3();
            Bundle bundle = new Bundle();
            bundle.putString("mobile", str);
            bundle.putString("requestCode", str2);
            bundle.putString("responseCode", str3);
            step3.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.container, step3).commit();
        }

        /**
         * Verify errors are not handled here and report false. The send callback, by contrast,
         * reports true after resetting the button; what the flag means is decided by the task.
         */
        @Override // com.meituan.passport.yoda.YodaVerify.Callback
        public final boolean onRequestError(ApiException apiException) {
            return false;
        }

        @Override // com.meituan.passport.utils.CountdownTimer.Callback
        public final void onCountdownTick(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "b33987b9f20b8fef967f8628fb90bda9", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "b33987b9f20b8fef967f8628fb90bda9", new Class[]{Integer.TYPE}, Void.TYPE);
            } else if (isAdded()) {
                this.resendButton.setText(getString(R.string.passport_retrieve_again) + "(" + i + ")");
                this.resendButton.setClickable(false);
            }
        }

        @Override // com.meituan.passport.utils.CountdownTimer.Callback
        public final void onCountdownFinished() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c87f9a69a32721de140139993385f909", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c87f9a69a32721de140139993385f909", new Class[0], Void.TYPE);
            } else if (isAdded()) {
                this.resendButton.setText(R.string.passport_retrieve_verify_code);
                this.resendButton.setClickable(true);
            }
        }
    }

    /**
     * Final step. It takes a password twice and submits the signup with the mobile, requestCode
     * and responseCode from its arguments. The service field is created in onViewCreated and must
     * exist before the submit tap, which dereferences it.
     */
    public static class Step3 extends Fragment implements com.meituan.passport.converter.SuccessCallback {
        public static ChangeQuickRedirect patchRedirect;
        private com.meituan.passport.service.PassportService<com.meituan.passport.pojo.request.SignupRequest, User> signupService;

        public Step3() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6b2d0af4a0ec6ef026a6020cc68345db", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6b2d0af4a0ec6ef026a6020cc68345db", new Class[0], Void.TYPE);
            }
        }

        public static void trackSubmitClick(Step3 step3, View view) {
            if (PatchProxy.isSupport(new Object[]{view}, step3, patchRedirect, false, "f722a53d04cadbda8fdb6588cbe30c11", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, step3, patchRedirect, false, "f722a53d04cadbda8fdb6588cbe30c11", new Class[]{View.class}, Void.TYPE);
            } else {
                com.meituan.passport.utils.StatisticsUtils.trackClick(step3, "b_g3eplwvr", "c_naug4lra");
            }
        }

        /**
         * TextUtils.equals is null-safe, so two null params count as equal. Equal params run the
         * signup service with the request prepared in onViewCreated; otherwise a toast is shown
         * and nothing is sent.
         */
        public static void submitIfPasswordsMatch(Step3 step3, PassportEditText passportEditText, PassportEditText passportEditText2, View view) {
            if (PatchProxy.isSupport(new Object[]{passportEditText, passportEditText2, view}, step3, patchRedirect, false, "51c6e171d2e08ee4547cf1e3690f6bc8", 4611686018427387904L, new Class[]{PassportEditText.class, PassportEditText.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{passportEditText, passportEditText2, view}, step3, patchRedirect, false, "51c6e171d2e08ee4547cf1e3690f6bc8", new Class[]{PassportEditText.class, PassportEditText.class, View.class}, Void.TYPE);
            } else if (TextUtils.equals(passportEditText.getParam(), passportEditText2.getParam())) {
                step3.signupService.execute();
            } else {
                com.meituan.passport.utils.ToastUtils.show(step3.getActivity(), R.string.passport_signup_tips_passwords_not_equal).show();
            }
        }

        @Override // android.support.v4.app.Fragment
        public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "5d01cb6dc6514f484bbc8550d556c258", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "5d01cb6dc6514f484bbc8550d556c258", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
            }
            return layoutInflater.inflate(R.layout.passport_fragment_signup_step3, viewGroup, false);
        }

        /**
         * The argument is cast to User before the redirect guard, so a different result type
         * throws even when a redirect applies. On success the user is saved, result code 16 is set
         * on the activity, and the activity is finished, which ends the whole flow.
         */
        @Override // com.meituan.passport.converter.SuccessCallback
        public final void onRequestSuccess(Object o) {
            User user = (User) o;
            if (PatchProxy.isSupport(new Object[]{user}, this, patchRedirect, false, "b0f1248f7b7bf73be6adbb0d27c9c539", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{user}, this, patchRedirect, false, "b0f1248f7b7bf73be6adbb0d27c9c539", new Class[]{User.class}, Void.TYPE);
                return;
            }
            UserCenter.getInstance(getActivity()).saveUser(user);
            getActivity().setResult(16);
            getActivity().finish();
        }

        @Override // android.support.v4.app.Fragment
        public void onCreate(Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "ddc5c4bb80244b4e3b79bcf312dbfa4a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "ddc5c4bb80244b4e3b79bcf312dbfa4a", new Class[]{Bundle.class}, Void.TYPE);
            } else {
                super.onCreate(bundle);
            }
        }

        @Override // android.support.v4.app.Fragment
        public void onViewCreated(View view, @Nullable Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "53c9eee1638e6d88453f5ee548ea5e21", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "53c9eee1638e6d88453f5ee548ea5e21", new Class[]{View.class, Bundle.class}, Void.TYPE);
                return;
            }
            super.onViewCreated(view, bundle);
            // Logs the page view before the parent's step indicator moves to step 3.
            com.meituan.passport.utils.StatisticsUtils.trackView(this, "b_380zwdt0", "c_naug4lra");
            ((SignupFragment) getParentFragment()).setStep(3);
            // These three keys are the ones Step2.onSuccess writes; a missing key yields null.
            String string = getArguments().getString("mobile");
            String string2 = getArguments().getString("requestCode");
            String string3 = getArguments().getString("responseCode");
            PassportEditText passportEditText = (PassportEditText) view.findViewById(R.id.password);
            passportEditText.requestFocus();
            com.meituan.passport.utils.CommonUtils.showKeyboard(getContext(), passportEditText);
            PassportEditText passportEditText2 = (PassportEditText) view.findViewById(R.id.confirm_password);
            PassportButton passportButton = (PassportButton) view.findViewById(R.id.submit);
            // The submit button is bound to both password fields, and each field gets an enable
            // length of 8.
            passportButton.bindInput(passportEditText);
            passportButton.bindInput(passportEditText2);
            passportEditText.setEnableLength(8);
            passportEditText2.setEnableLength(8);
            // The service is bound to this fragment and given this fragment as its success
            // callback before its request is set. The tap handler below only calls execute, so
            // this setup must finish in onViewCreated.
            this.signupService = ServiceFactory.getInstance().create(NetWorkServiceType.TYPE_SIGNUP);
            this.signupService.bindFragment((Fragment) this);
            this.signupService.setSuccessCallback((com.meituan.passport.converter.SuccessCallback) this);
            com.meituan.passport.pojo.request.SignupRequest signupRequest = new com.meituan.passport.pojo.request.SignupRequest();
            signupRequest.mobile = com.meituan.passport.clickaction.ParamActions.toParam(string);
            // The password is set from the field's param action rather than a copy of its current
            // text. The confirm field is only used for the match check and is never put into the
            // request.
            signupRequest.password = com.meituan.passport.clickaction.ParamActions.toParam(passportEditText.getParamAction());
            // requestCode and responseCode travel as extra params in addition to the typed mobile
            // and password fields.
            signupRequest.putParam("requestCode", com.meituan.passport.clickaction.ParamActions.toParam(string2));
            signupRequest.putParam("responseCode", com.meituan.passport.clickaction.ParamActions.toParam(string3));
            this.signupService.setRequest(signupRequest);
            passportButton.setClickAction(v -> submitIfPasswordsMatch(this, passportEditText, passportEditText2, v));
            passportButton.setAfterClickActionListener(v -> trackSubmitClick(this, v));
        }
    }

    /**
     * First step. It collects the mobile number and the term acceptance, the acceptance being the
     * selected state of the term icon. It requests a code through the signup-apply service and, on
     * success, hands the number and the returned code to Step2.
     */
    public static class Step1 extends Fragment implements com.meituan.passport.converter.SuccessCallback {
        public static ChangeQuickRedirect patchRedirect;
        private PassportEditText mobileInput;
        private com.meituan.passport.service.PassportService<com.meituan.passport.pojo.request.MobileRequest<String>, YodaCodeInfo> sendCodeService;

        public Step1() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b7aaedab3818f3e142d37d7d82c84c3a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b7aaedab3818f3e142d37d7d82c84c3a", new Class[0], Void.TYPE);
            }
        }

        /**
         * Tapping the term text forwards a click to the icon, so the text toggles acceptance
         * exactly as the icon does.
         */
        public static void clickTerm(AppCompatImageView appCompatImageView, View view) {
            if (PatchProxy.isSupport(new Object[]{appCompatImageView, view}, null, patchRedirect, true, "ac4b26d402bf02d7ca27b7d6774182ee", 4611686018427387904L, new Class[]{AppCompatImageView.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{appCompatImageView, view}, null, patchRedirect, true, "ac4b26d402bf02d7ca27b7d6774182ee", new Class[]{AppCompatImageView.class, View.class}, Void.TYPE);
            } else {
                appCompatImageView.performClick();
            }
        }

        /**
         * The icon's selected state is the acceptance flag. The service runs only when the icon is
         * selected; otherwise a toast asks the user to accept the term first.
         */
        public static void requestCodeIfTermAccepted(Step1 step1, AppCompatImageView appCompatImageView, View view) {
            if (PatchProxy.isSupport(new Object[]{appCompatImageView, view}, step1, patchRedirect, false, "04e34622d0bc2d4de1c3d36c4ca88da9", 4611686018427387904L, new Class[]{AppCompatImageView.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{appCompatImageView, view}, step1, patchRedirect, false, "04e34622d0bc2d4de1c3d36c4ca88da9", new Class[]{AppCompatImageView.class, View.class}, Void.TYPE);
            } else if (appCompatImageView.isSelected()) {
                step1.sendCodeService.execute();
            } else {
                com.meituan.passport.utils.ToastUtils.show(step1.getActivity(), R.string.passport_signup_select_term_before).show();
            }
        }

        public static void trackGetCodeClick(Step1 step1, View view) {
            if (PatchProxy.isSupport(new Object[]{view}, step1, patchRedirect, false, "8d8c3c52ede94de70600ee893d627bf2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, step1, patchRedirect, false, "8d8c3c52ede94de70600ee893d627bf2", new Class[]{View.class}, Void.TYPE);
            } else {
                com.meituan.passport.utils.StatisticsUtils.trackClick(step1, "b_ddybrgpg", "c_qp2mua3o");
            }
        }

        /**
         * A null Editable counts as invalid. Any other value is checked as a string by
         * CommonUtils.isValidMobileNumber.
         */
        public static boolean isValidMobile(Editable editable) {
            if (PatchProxy.isSupport(new Object[]{editable}, null, patchRedirect, true, "871b7efa8b0a36470783d859d65029f7", 4611686018427387904L, new Class[]{Editable.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{editable}, null, patchRedirect, true, "871b7efa8b0a36470783d859d65029f7", new Class[]{Editable.class}, Boolean.TYPE)).booleanValue();
            }
            return editable != null && com.meituan.passport.utils.CommonUtils.isValidMobileNumber(editable.toString());
        }

        /**
         * Flips the selected state. The tint list set in onViewCreated maps selected to the link
         * colour and unselected to the normal colour.
         */
        public static void toggleTerm(AppCompatImageView appCompatImageView, View view) {
            if (PatchProxy.isSupport(new Object[]{appCompatImageView, view}, null, patchRedirect, true, "8c040120c2193f4575496d5237c53041", 4611686018427387904L, new Class[]{AppCompatImageView.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{appCompatImageView, view}, null, patchRedirect, true, "8c040120c2193f4575496d5237c53041", new Class[]{AppCompatImageView.class, View.class}, Void.TYPE);
            } else {
                appCompatImageView.setSelected(!appCompatImageView.isSelected());
            }
        }

        @Override // android.support.v4.app.Fragment
        public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "2b23112c9d3c1bfea640798fa1a8228c", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "2b23112c9d3c1bfea640798fa1a8228c", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
            }
            return layoutInflater.inflate(R.layout.passport_fragment_signup_step1, viewGroup, false);
        }

        @Override // com.meituan.passport.converter.SuccessCallback
        public final void onRequestSuccess(Object o) {
            // The result is cast to YodaCodeInfo before the redirect guard, so a different result
            // type throws.
            YodaCodeInfo yodaCodeInfo = (YodaCodeInfo) o;
            if (PatchProxy.isSupport(new Object[]{yodaCodeInfo}, this, patchRedirect, false, "a6cd836c6e5d81f262a6cc18675a24a4", 4611686018427387904L, new Class[]{YodaCodeInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{yodaCodeInfo}, this, patchRedirect, false, "a6cd836c6e5d81f262a6cc18675a24a4", new Class[]{YodaCodeInfo.class}, Void.TYPE);
            } else {
                // The mobile passed on is the field's text when the response arrives, together
                // with the code carried in the response.
                onSuccess(this.mobileInput.getText().toString(), yodaCodeInfo.code);
            }
        }

        /**
         * Writes "mobile" and "requestCode", the keys that Step2 reads, then replaces this step in
         * the shared container without a back-stack entry.
         */
        private void onSuccess(String str, String str2) {
            if (PatchProxy.isSupport(new Object[]{str, str2}, this, patchRedirect, false, "3877b73ef9a9aa810d1505a002ff307b", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{str, str2}, this, patchRedirect, false, "3877b73ef9a9aa810d1505a002ff307b", new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }
            Fragment step2 = new Step2();
            Bundle bundle = new Bundle();
            bundle.putString("mobile", str);
            bundle.putString("requestCode", str2);
            step2.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.container, step2).commit();
        }

        @Override // android.support.v4.app.Fragment
        public void onCreate(Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "f984c3182671c96813c3a8f7c516ed15", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "f984c3182671c96813c3a8f7c516ed15", new Class[]{Bundle.class}, Void.TYPE);
            } else {
                super.onCreate(bundle);
            }
        }

        @Override // android.support.v4.app.Fragment
        public void onViewCreated(View view, @Nullable Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "529b9c03bb3b99f33d7b27291498a093", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "529b9c03bb3b99f33d7b27291498a093", new Class[]{View.class, Bundle.class}, Void.TYPE);
                return;
            }
            super.onViewCreated(view, bundle);
            ((SignupFragment) getParentFragment()).setStep(1);
            // The term icon doubles as the acceptance checkbox through its selected state, and the
            // text next to it carries the term content.
            AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.term);
            TextView textView = (TextView) view.findViewById(R.id.text);
            this.mobileInput = (PassportEditText) view.findViewById(R.id.mobile);
            // The selected icon colour comes from the theme's textColorLink attribute. This colour
            // list is built under the same CommonUtils redirect pattern used in the parent's
            // onCreateView.
            int linkColor = com.meituan.passport.utils.CommonUtils.getThemeColor(getContext(), android.R.attr.textColorLink);
            int normalColor = ContextCompat.getColor(getContext(), R.color.passport_black3);
            ColorStateList themeColorList;
            if (PatchProxy.isSupport(new Object[]{new Integer(linkColor), new Integer(normalColor)}, null, com.meituan.passport.utils.CommonUtils.patchRedirect, true, "7151b92fbc1c6cd78f3b11e236282965", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, ColorStateList.class)) {
                themeColorList = (ColorStateList) PatchProxy.accessDispatch(new Object[]{new Integer(linkColor), new Integer(normalColor)}, null, com.meituan.passport.utils.CommonUtils.patchRedirect, true, "7151b92fbc1c6cd78f3b11e236282965", new Class[]{Integer.TYPE, Integer.TYPE}, ColorStateList.class);
            } else {
                // The accepted term icon is tinted with the link colour.
                themeColorList = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {-android.R.attr.state_selected}}, new int[]{linkColor, normalColor});
            }
            ImageViewCompat.setImageTintList(appCompatImageView, themeColorList);
            // TermsMovementMethod handles touches on the text, and a plain click on the text also
            // toggles acceptance through clickTerm.
            textView.setMovementMethod(TermsMovementMethod.get());
            textView.setOnClickListener(v -> clickTerm(appCompatImageView, v));
            appCompatImageView.setOnClickListener(v -> toggleTerm(appCompatImageView, v));
            PassportButton passportButton = (PassportButton) view.findViewById(R.id.get_verify_code);
            // Pre-fills the number from the "mobile" argument, or with an empty string when the
            // fragment has no arguments.
            this.mobileInput.setText(getArguments() != null ? getArguments().getString("mobile") : "");
            this.mobileInput.requestFocus();
            com.meituan.passport.utils.CommonUtils.showKeyboard(getContext(), this.mobileInput);
            passportButton.bindInput(this.mobileInput);
            // The field's enable controller is isValidMobile. Together with bindInput, it ties the
            // get-code button to whether the typed number is a valid mobile.
            this.mobileInput.setEnableControler(Step1::isValidMobile);
            // The request wraps the mobile field's param action, not a copy of its current text.
            // The service is also given this fragment as its success callback and is bound to the
            // fragment.
            this.sendCodeService = ServiceFactory.getInstance().create(NetWorkServiceType.TYPE_SIGNUP_APPLY);
            this.sendCodeService.setRequest(new com.meituan.passport.pojo.request.MobileRequest(com.meituan.passport.clickaction.ParamActions.toParam(this.mobileInput.getParamAction())));
            this.sendCodeService.setSuccessCallback((com.meituan.passport.converter.SuccessCallback) this);
            this.sendCodeService.bindFragment((Fragment) this);
            // The get-code tap checks the term before calling the service, and the separate
            // after-click listener only logs a click event.
            passportButton.setClickAction(v -> requestCodeIfTermAccepted(this, appCompatImageView, v));
            passportButton.setAfterClickActionListener(v -> trackGetCodeClick(this, v));
        }
    }
}
