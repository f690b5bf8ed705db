/*
 * Runs a voice-call verification page: the user enters a phone number or is shown one from the
 * server, confirms in a dialog that a call can be taken, asks for a spoken code and then submits
 * that code. initViews, given to post from onViewCreated, binds the views, the two text watchers
 * and one shared click listener. handleClick routes taps. requestVoiceCode calls loadInfo with
 * SendVoiceCodeCallback, which starts a 60-second countdown on success, or passes a server request
 * code to SmsRequest through RequestVerificationCallback. Submitting goes through verify with
 * VerifyCodeCallback, which forwards each outcome to the host callback. State shared by these
 * parts is mobile, countDownTimer and confirmDialog, and the nested classes reach it through the
 * static accessors.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.RequestCallback;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.SmsRequest;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.data.YodaDataStore;
import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CountDownTimer;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class VoiceFragment extends BaseFragment {

    /**
     * Passed to every PatchProxy.isSupport and accessDispatch pair in this class. When isSupport
     * reports true, accessDispatch is called and the body that follows is skipped. Each nested
     * class has its own field of the same name for its own methods.
     */
    public static ChangeQuickRedirect redirectProxy;
    /**
     * Shown only while the phone field has text, and only when no server number was supplied. A
     * tap empties the phone field.
     */
    private BaseView clearPhoneView;
    /**
     * Shown only while the code field has text; CodeTextWatcher toggles it between VISIBLE and
     * GONE, and a tap empties the code field.
     */
    private BaseView clearCodeView;
    /**
     * Capped at 11 characters by the LengthFilter set in initViews.
     */
    private BaseEditText phoneEditText;
    private BaseButton sendCodeButton;
    private BaseEditText codeEditText;
    private BaseButton verifyButton;
    private View tipAfterSendView;
    /**
     * Null when no countdown exists. startCountDown replaces it, and both onCountDownFinish and
     * cancelCountDown set it back to null. PhoneTextWatcher reads it so a valid number cannot
     * re-enable sending while a countdown runs.
     */
    private CountDownTimer countDownTimer;
    /**
     * Null until the first send tap builds it; onDestroyView dismisses it and sets it back to
     * null.
     */
    private AlertDialog confirmDialog;
    /**
     * Number taken from the server result in initViews; null or empty when none was given. When it
     * is non-empty, requestVoiceCode sends no "mobile" key, PhoneTextWatcher skips its checks, and
     * updateVerifyButtonState treats the phone as already valid.
     */
    private String mobile;
    /**
     * Built once in the constructor and shared by the four views bound in initViews; handleClick
     * tells them apart by view id.
     */
    private View.OnClickListener clickListener;

    public VoiceFragment() {
        if (PatchProxy.isSupport(new Object[0], this, redirectProxy, false, "9e21d3f05c9a5856224746318733bcef", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectProxy, false, "9e21d3f05c9a5856224746318733bcef", new Class[0], Void.TYPE);
        } else {
            // Created here so the listener already exists when initViews attaches it to the views.
            this.clickListener = VoiceClickListener.create(this);
        }
    }

    /**
     * Dispatches on the tapped view's id among four ids; a tap on any other id falls through every
     * branch and does nothing. The send and verify branches each have their own PatchProxy check,
     * so a redirect can replace one branch while the other keeps running.
     */
    public static void handleClick(VoiceFragment fragment, View v) {
        if (PatchProxy.isSupport(new Object[]{v}, fragment, redirectProxy, false, "83bb06b14990e90058cd705ea72e10f1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, fragment, redirectProxy, false, "83bb06b14990e90058cd705ea72e10f1", new Class[]{View.class}, Void.TYPE);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.yoda_sms_voice_clear_phone) {
            // Emptying the field fires PhoneTextWatcher. When no server number is set, the watcher
            // hides the clear view and disables sending.
            fragment.phoneEditText.setText("");
        } else if (viewId == R.id.yoda_sms_voice_btn_send_code) {
            if (PatchProxy.isSupport(new Object[0], fragment, redirectProxy, false, "a1dc37ad83867f79e02e5711b0de9928", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], fragment, redirectProxy, false, "a1dc37ad83867f79e02e5711b0de9928", new Class[0], Void.TYPE);
            } else if (!fragment.isFinishing()) {
                // The dialog is built on the first tap and kept until the view is destroyed; later
                // taps only show it again.
                if (fragment.confirmDialog == null) {
                    FragmentActivity activity = fragment.getActivity();
                    LinearLayout confirmView = new LinearLayout(activity);
                    // Half of this value becomes the button padding through the shift below. For
                    // example, at a density of 2 the 20 dp padding is 40 px and buttonPadding is
                    // 40 >> 1 = 20 px; an odd value such as 41 also gives 20.
                    int padding = (int) ViewUtils.dp2px(20.0f);
                    // The question sits above the button row.
                    confirmView.setOrientation(LinearLayout.VERTICAL);
                    TextView tipText = new TextView(activity);
                    tipText.setText("您现在方便接听电话吗?");
                    tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                    tipText.setTextColor(Color.BLACK);
                    tipText.setPadding(padding, padding, padding, padding);
                    confirmView.addView(tipText);
                    int buttonPadding = padding >> 1;
                    LinearLayout buttonContainer = new LinearLayout(activity);
                    // The decline and accept buttons sit side by side in that order.
                    buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
                    // Inflated with a null parent, so the layout params of the XML root are
                    // dropped and addView below gives the button the default wrap-content params
                    // of the LinearLayout.
                    TextView cancelButton = (TextView) LayoutInflater.from(activity).inflate(R.layout.yoda_button_effective_other_confirm, null);
                    cancelButton.setTextColor(UiConfig.getInstance().getPrimaryColor());
                    cancelButton.setPadding(padding, buttonPadding, padding, buttonPadding);
                    cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    cancelButton.setText("不方便");
                    // The decline button goes to dismissConfirmDialog, which only closes the
                    // dialog; no call is requested.
                    cancelButton.setOnClickListener(VoiceDialogCancelClickListener.create(fragment));
                    buttonContainer.addView(cancelButton);
                    TextView confirmButton = (TextView) LayoutInflater.from(activity).inflate(R.layout.yoda_button_effective_other_confirm, null);
                    confirmButton.setTextColor(UiConfig.getInstance().getPrimaryColor());
                    confirmButton.setPadding(padding, buttonPadding, padding, buttonPadding);
                    confirmButton.setText("方便");
                    confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    // The accept button goes to confirmVoiceCall, which closes the dialog and then
                    // starts the call request.
                    confirmButton.setOnClickListener(VoiceDialogConfirmClickListener.create(fragment));
                    buttonContainer.addView(confirmButton);
                    // The button row hugs the right edge.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.RIGHT;
                    params.bottomMargin = buttonPadding;
                    confirmView.addView(buttonContainer, params);
                    fragment.confirmDialog = new AlertDialog.Builder(activity).setView(confirmView).create();
                    // A touch outside the dialog does not close it, so the user has to pick one of
                    // the two buttons.
                    fragment.confirmDialog.setCanceledOnTouchOutside(false);
                }
                // Runs on every tap, whether the dialog was just built or reused from an earlier
                // tap.
                fragment.confirmDialog.show();
            }
        } else if (viewId == R.id.yoda_sms_voice_clear_confirm_code) {
            fragment.codeEditText.setText("");
        } else if (viewId == R.id.yoda_sms_voice_btn_verify) {
            // Runs before the PatchProxy check, so the keyboard closes whether or not the verify
            // branch is redirected.
            CursorUtils.hideSoftInput(fragment.verifyButton);
            if (PatchProxy.isSupport(new Object[0], fragment, redirectProxy, false, "7163d07630639e07d42aa02d8017f994", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], fragment, redirectProxy, false, "7163d07630639e07d42aa02d8017f994", new Class[0], Void.TYPE);
            } else if (!fragment.isFinishing()) {
                // Every VerifyCodeCallback method hides this loading state again.
                fragment.showLoading();
                // The button stays disabled until VerifyCodeCallback answers, so one code is not
                // submitted twice.
                fragment.setButtonEnabled(fragment.verifyButton, false);
                HashMap<String, String> data = new HashMap<>();
                // The typed code goes under the key "voicecode" exactly as entered.
                // updateVerifyButtonState enables the button only while this field is non-empty.
                data.put("voicecode", fragment.codeEditText.getText().toString());
                fragment.verify(data, new VerifyCodeCallback(fragment));
            }
        }
    }

    /**
     * Handler for the decline button. It only closes the dialog, which stays cached, so the next
     * send tap shows the same instance again.
     */
    public static void dismissConfirmDialog(VoiceFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, redirectProxy, false, "5167fb28d83de31dda32ade7bcda2719", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, redirectProxy, false, "5167fb28d83de31dda32ade7bcda2719", new Class[]{View.class}, Void.TYPE);
        } else {
            fragment.confirmDialog.dismiss();
        }
    }

    /**
     * Handler for the accept button. The dialog is closed before requestVoiceCode shows its
     * loading state and disables sending.
     */
    public static void confirmVoiceCall(VoiceFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, redirectProxy, false, "5aaf1775dc7ff08334f6d4344c60b429", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, redirectProxy, false, "5aaf1775dc7ff08334f6d4344c60b429", new Class[]{View.class}, Void.TYPE);
        } else {
            fragment.confirmDialog.dismiss();
            fragment.requestVoiceCode();
        }
    }

    /**
     * These static accessors let the nested watchers and callbacks reach private members.
     */
    public static CountDownTimer getCountDownTimer(VoiceFragment fragment) {
        return fragment.countDownTimer;
    }

    public static BaseEditText getCodeEditText(VoiceFragment fragment) {
        return fragment.codeEditText;
    }

    public static BaseView getClearPhoneView(VoiceFragment fragment) {
        return fragment.clearPhoneView;
    }

    public static BaseView getClearCodeView(VoiceFragment fragment) {
        return fragment.clearCodeView;
    }

    /**
     * Returns null until initViews reads a number from the server result, and also when no number
     * was given.
     */
    public static String getMobile(VoiceFragment fragment) {
        return fragment.mobile;
    }

    public static void callRequestVoiceCode(VoiceFragment fragment) {
        fragment.requestVoiceCode();
    }

    public static BaseButton getVerifyButton(VoiceFragment fragment) {
        return fragment.verifyButton;
    }

    public static void callUpdateVerifyButtonState(VoiceFragment fragment) {
        fragment.updateVerifyButtonState();
    }

    public static BaseButton getSendCodeButton(VoiceFragment fragment) {
        return fragment.sendCodeButton;
    }

    public static void callSetSendButtonEnabled(VoiceFragment fragment, boolean enabled) {
        fragment.setSendButtonEnabled(enabled);
    }

    public static BaseEditText getPhoneEditText(VoiceFragment fragment) {
        return fragment.phoneEditText;
    }

    /**
     * Reveals the hint shown after a call is sent. This class never hides it again, so it stays
     * visible for the life of the view.
     */
    public static void showTipAfterSend(VoiceFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, redirectProxy, false, "16fc48ae8aac1fc9bcaee550c728f16b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, redirectProxy, false, "16fc48ae8aac1fc9bcaee550c728f16b", new Class[0], Void.TYPE);
        } else {
            fragment.tipAfterSendView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null checks let this run safely before initViews has bound the two fields.
     */
    public static void clearInputFocus(VoiceFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, redirectProxy, false, "fbaddd42cecc3afd9fc9399e70b88818", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, redirectProxy, false, "fbaddd42cecc3afd9fc9399e70b88818", new Class[0], Void.TYPE);
            return;
        }
        if (fragment.phoneEditText != null) {
            fragment.phoneEditText.clearFocus();
        }
        if (fragment.codeEditText != null) {
            fragment.codeEditText.clearFocus();
        }
    }

    /**
     * Reached from the runnable that initViews schedules 300 ms after binding, when no server
     * number was given. Focus is requested first, so the keyboard opens on the phone field.
     */
    public static void focusPhoneInput(VoiceFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, redirectProxy, false, "fdcd340da2724fbbf88b43820b5f372e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, redirectProxy, false, "fdcd340da2724fbbf88b43820b5f372e", new Class[0], Void.TYPE);
            return;
        }
        fragment.phoneEditText.requestFocus();
        CursorUtils.showSoftInput(fragment.phoneEditText);
    }

    /**
     * Each tick replaces the send button label with the text supplied through
     * VoiceCountDownTickListener. The button stays disabled meanwhile, because
     * setSendButtonEnabled(false) was called when the countdown started.
     */
    public static void onCountDownTick(VoiceFragment fragment, String text) {
        if (PatchProxy.isSupport(new Object[]{text}, fragment, redirectProxy, false, "6315eb70e6f14d6363ceea3f3692364b", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, fragment, redirectProxy, false, "6315eb70e6f14d6363ceea3f3692364b", new Class[]{String.class}, Void.TYPE);
        } else {
            fragment.sendCodeButton.setText(text);
        }
    }

    /**
     * Runs when the countdown ends. The timer is cancelled and the field set to null, so
     * PhoneTextWatcher no longer sees a running timer and may enable sending again.
     */
    public static void onCountDownFinish(VoiceFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, redirectProxy, false, "b8056a3f1cc6735e591a68cc89a81fae", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, redirectProxy, false, "b8056a3f1cc6735e591a68cc89a81fae", new Class[0], Void.TYPE);
            return;
        }
        // The timer is stopped before the field is cleared, so no further ticks rewrite the label.
        if (fragment.countDownTimer != null) {
            fragment.countDownTimer.cancel();
        }
        // The label is restored only while the host is alive. Re-enabling and nulling the field
        // below happen in every case.
        if (!fragment.isFinishing()) {
            fragment.sendCodeButton.setText("获取语音验证码");
        }
        fragment.setSendButtonEnabled(true);
        fragment.countDownTimer = null;
    }

    /**
     * Passes a request code from the server to RequestCodeProcessor. RequestVerificationCallback then either
     * repeats the call request or re-enables sending.
     */
    public static void verifyWithRequestCode(VoiceFragment fragment, String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, fragment, redirectProxy, false, "205326196ab00e04165928e324e663cc", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, fragment, redirectProxy, false, "205326196ab00e04165928e324e663cc", new Class[]{String.class}, Void.TYPE);
        } else if (!fragment.isFinishing()) {
            // SmsRequest gets the activity and the server's request code. Its onSuccess,
            // onTerminate or onError on RequestVerificationCallback decides what happens next.
            new SmsRequest(fragment.getActivity(), new RequestVerificationCallback(fragment)).start(requestCode);
        }
    }

    /**
     * Switches the enabled flag and the text color together: a darker grey when enabled and a
     * lighter grey when disabled. The label then signals whether a tap will do anything.
     */
    private void setSendButtonEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, redirectProxy, false, "4a552e27557d71a03a1b51de61c5fd66", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, redirectProxy, false, "4a552e27557d71a03a1b51de61c5fd66", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (enabled) {
            this.sendCodeButton.setEnabled(true);
            this.sendCodeButton.setTextColor(Color.parseColor("#666666"));
        } else {
            this.sendCodeButton.setEnabled(false);
            this.sendCodeButton.setTextColor(Color.parseColor("#B6B6B6"));
        }
    }

    /**
     * Sends the call request. Sending stays disabled until SendVoiceCodeCallback answers. On success the
     * countdown keeps it disabled for another 60 s.
     */
    private void requestVoiceCode() {
        if (PatchProxy.isSupport(new Object[0], this, redirectProxy, false, "31b39f151bba42aa4c27e0ec7e2866d4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectProxy, false, "31b39f151bba42aa4c27e0ec7e2866d4", new Class[0], Void.TYPE);
        } else if (!isFinishing()) {
            // Both SendVoiceCodeCallback methods call hideLoading first, so this indicator is
            // cleared on either outcome.
            showLoading();
            setSendButtonEnabled(false);
            HashMap<String, String> data = new HashMap<>();
            // When the server already supplied the number, the map stays empty; otherwise the
            // typed number is sent under "mobile". For example, with mobile null and "13800000000"
            // typed, the map holds mobile=13800000000.
            if (TextUtils.isEmpty(this.mobile)) {
                data.put("mobile", this.phoneEditText.getText().toString());
            }
            // SendVoiceCodeCallback handles the reply, either starting the countdown or handling
            // the error.
            loadInfo(data, new SendVoiceCodeCallback(this));
        }
    }

    private void updateVerifyButtonState() {
        if (PatchProxy.isSupport(new Object[0], this, redirectProxy, false, "fe6c8cf47b99547f93c8ccc4c81f4bdd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectProxy, false, "fe6c8cf47b99547f93c8ccc4c81f4bdd", new Class[0], Void.TYPE);
        } else if ((!TextUtils.isEmpty(this.mobile) || ViewUtils.isPhoneValid("86", this.phoneEditText.getText().toString())) && !TextUtils.isEmpty(this.codeEditText.getText())) {
            setButtonEnabled(this.verifyButton, true);
        } else {
            setButtonEnabled(this.verifyButton, false);
        }
    }

    @Override
    public final int getDisplayMode() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirectProxy, false, "ba2bcb32c91a4463b3775014dce29dae", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirectProxy, false, "ba2bcb32c91a4463b3775014dce29dae", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // A fragment with no parent asks to be retained, so its fields, including mobile and
        // countDownTimer, survive a recreated activity while its view is rebuilt.
        super.onCreate(savedInstanceState);
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, redirectProxy, false, "5171fc275c464691d13dd9f0a957fca7", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, redirectProxy, false, "5171fc275c464691d13dd9f0a957fca7", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.yoda_fragment_sms_voice, container, false);
    }

    @Override
    public final int getPageType() {
        return 40;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, redirectProxy, false, "57f6d11076bcfde32b8dad535444ed5b", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, redirectProxy, false, "57f6d11076bcfde32b8dad535444ed5b", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Binding runs from the runnable given to post, not inline. Fields such as phoneEditText
        // stay null until it runs.
        post(VoiceInitViewsRunnable.create(this, view));
        // The link to choose another verification type is bound here, not in initViews, and has
        // its own listener instead of the shared clickListener.
        bindClickListener(view, R.id.yoda_sms_voice_choose_other_type, "b_eidl1in8", VoiceOtherTypeClickListener.create(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to the current activity, so it is dropped with the view and rebuilt
        // on the next tap.
        if (this.confirmDialog != null) {
            this.confirmDialog.dismiss();
            this.confirmDialog = null;
        }
    }

    @Override
    public final String getPageId() {
        return "c_c177hug3";
    }

    @Override
    public final void cancelCountDown() {
        if (PatchProxy.isSupport(new Object[0], this, redirectProxy, false, "2dfb1f555401b5d25aa483d39e6e0de5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectProxy, false, "2dfb1f555401b5d25aa483d39e6e0de5", new Class[0], Void.TYPE);
        } else if (this.countDownTimer != null && this.countDownTimer.running) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    /**
     * Works in two stages, each guarded by its own PatchProxy check. The first binds views,
     * filters, watchers and the shared listener; the second reads the request code and the server
     * number and sets the starting state of the buttons and phone field.
     */
    public static void initViews(VoiceFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, redirectProxy, false, "618b5620426b437cb8927279c8f5ea04", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, redirectProxy, false, "618b5620426b437cb8927279c8f5ea04", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[]{view}, fragment, redirectProxy, false, "7308b9092c9d468c550adc1ce473f9e9", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, redirectProxy, false, "7308b9092c9d468c550adc1ce473f9e9", new Class[]{View.class}, Void.TYPE);
        } else {
            fragment.tipAfterSendView = view.findViewById(R.id.yoda_sms_voice_tip_after_send);
            fragment.clearPhoneView = (BaseView) view.findViewById(R.id.yoda_sms_voice_clear_phone);
            // The clear views get an empty tag, while the fields and buttons get their own tag
            // strings.
            fragment.tagView(fragment.clearPhoneView, "");
            fragment.phoneEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_phone);
            // The filter rejects input beyond 11 characters, so a longer paste is cut to its first
            // 11.
            fragment.phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            fragment.tagView(fragment.phoneEditText, "b_20j2aot6");
            // The watcher is added after the filter, so it sees text that is already capped.
            fragment.phoneEditText.addTextChangedListener(new PhoneTextWatcher(fragment));
            fragment.sendCodeButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_send_code);
            fragment.sendCodeButton.setText("获取语音验证码");
            fragment.tagView(fragment.sendCodeButton, "b_06ucgp03");
            fragment.codeEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_code);
            fragment.tagView(fragment.codeEditText, "b_7o8pvkaz");
            fragment.codeEditText.setCursorVisible(true);
            // Every change to the code field shows or hides the clear view and recomputes the
            // verify button state.
            fragment.codeEditText.addTextChangedListener(new CodeTextWatcher(fragment));
            fragment.clearCodeView = (BaseView) view.findViewById(R.id.yoda_sms_voice_clear_confirm_code);
            fragment.tagView(fragment.clearCodeView, "");
            fragment.verifyButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_verify);
            fragment.tagView(fragment.verifyButton, "b_2zo66yoa");
            // All four views share one listener; handleClick tells them apart by id.
            fragment.clearPhoneView.setOnClickListener(fragment.clickListener);
            fragment.sendCodeButton.setOnClickListener(fragment.clickListener);
            fragment.verifyButton.setOnClickListener(fragment.clickListener);
            fragment.clearCodeView.setOnClickListener(fragment.clickListener);
        }
        if (PatchProxy.isSupport(new Object[0], fragment, redirectProxy, false, "a0e56971ad24aa8c29a7ec9599068315", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, redirectProxy, false, "a0e56971ad24aa8c29a7ec9599068315", new Class[0], Void.TYPE);
            return;
        }
        // The inherited requestCode field is read from the fragment arguments under
        // "request_code".
        fragment.requestCode = fragment.getArguments().getString("request_code");
        // Without a server result, none of the number handling below runs and the fields keep
        // their inflated state.
        if (fragment.callPackage != null && fragment.callPackage.result != null) {
            Object mobiledata = fragment.callPackage.result.data.get("mobile");
            if (mobiledata != null) {
                // Whatever object is stored under "mobile" is turned into its string form.
                fragment.mobile = mobiledata.toString();
            }
            if (!TextUtils.isEmpty(fragment.mobile)) {
                // mobile is assigned before setText, so the PhoneTextWatcher fired here skips its
                // checks and only updates the verify button.
                fragment.phoneEditText.setText(fragment.mobile);
                // With a number supplied, sending is enabled at once and the method returns, so
                // the delayed focus on the phone field is not scheduled.
                fragment.setSendButtonEnabled(true);
                return;
            }
            // Without a number, verify and send both start disabled. The phone field is made
            // editable and gets focus and the keyboard 300 ms later.
            fragment.updateVerifyButtonState();
            fragment.setSendButtonEnabled(false);
            fragment.phoneEditText.setEnabled(true);
            fragment.phoneEditText.postDelayed(VoicePhoneFocusRunnable.create(fragment), 300L);
        }
    }

    public static void startCountDown(VoiceFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, redirectProxy, false, "423dfd9648813fa3409918f6c0bedfb5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, redirectProxy, false, "423dfd9648813fa3409918f6c0bedfb5", new Class[0], Void.TYPE);
            return;
        }
        // Sending is disabled for the whole countdown. Only onCountDownFinish re-enables it,
        // because PhoneTextWatcher will not while the timer runs.
        fragment.setSendButtonEnabled(false);
        // Any earlier timer is stopped first, so two timers never both rewrite the button label.
        if (fragment.countDownTimer != null) {
            fragment.countDownTimer.cancel();
        }
        // A 60,000 ms countdown stepping every 1,000 ms. The tick listener sets the label, and the
        // finish listener restores it and re-enables sending.
        fragment.countDownTimer = CountDownTimer.create(60000L, 1000L, VoiceCountDownTickListener.create(fragment), VoiceCountDownFinishListener.create(fragment));
        fragment.countDownTimer.start();
    }

    @Override
    public final void clearInputs(boolean clearSmsCode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clearSmsCode ? (byte) 1 : 0)}, this, redirectProxy, false, "d62d7d3e9e89ff993045d4b48f6bb85e", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clearSmsCode ? (byte) 1 : 0)}, this, redirectProxy, false, "d62d7d3e9e89ff993045d4b48f6bb85e", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (clearSmsCode) {
            if (this.phoneEditText.isEnabled()) {
                this.phoneEditText.setText("");
            }
            this.codeEditText.setText("");
        }
    }

    /**
     * Keeps the phone clear view and the send button in step with the phone text, but only when no
     * server number is set. The verify button state is recomputed on every change.
     */
    static final class PhoneTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect redirectProxy;
        public final VoiceFragment fragment;

        public PhoneTextWatcher(VoiceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            if (PatchProxy.isSupport(new Object[]{editable}, this, redirectProxy, false, "c51f6c138ad818377e8deca40683aa35", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{editable}, this, redirectProxy, false, "c51f6c138ad818377e8deca40683aa35", new Class[]{Editable.class}, Void.TYPE);
                return;
            }
            if (TextUtils.isEmpty(VoiceFragment.getMobile(this.fragment))) {
                if (VoiceFragment.getPhoneEditText(this.fragment).getText().length() > 0) {
                    // The values 8 and 0 are View.GONE and View.VISIBLE; the clear view is shown
                    // once the field has text.
                    if (VoiceFragment.getClearPhoneView(this.fragment).getVisibility() == 8) {
                        VoiceFragment.getClearPhoneView(this.fragment).setVisibility(0);
                    }
                    if (ViewUtils.isPhoneValid("86", VoiceFragment.getPhoneEditText(this.fragment).getText().toString())) {
                        // A valid number enables sending only when no countdown is running. For
                        // example, editing a valid number 20 s into the countdown leaves the
                        // button disabled until onCountDownFinish.
                        if (VoiceFragment.getCountDownTimer(this.fragment) == null || !VoiceFragment.getCountDownTimer(this.fragment).running) {
                            VoiceFragment.callSetSendButtonEnabled(this.fragment, true);
                        }
                    } else if (VoiceFragment.getSendCodeButton(this.fragment).isEnabled()) {
                        VoiceFragment.callSetSendButtonEnabled(this.fragment, false);
                    }
                } else {
                    // An empty field hides the clear view and disables sending.
                    VoiceFragment.getClearPhoneView(this.fragment).setVisibility(8);
                    if (VoiceFragment.getSendCodeButton(this.fragment).isEnabled()) {
                        VoiceFragment.callSetSendButtonEnabled(this.fragment, false);
                    }
                }
            }
            VoiceFragment.callUpdateVerifyButtonState(this.fragment);
        }
    }

    /**
     * Shows the code clear view only while the code field has text, then recomputes the verify
     * button state after every change.
     */
    static final class CodeTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect redirectProxy;
        public final VoiceFragment fragment;

        public CodeTextWatcher(VoiceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            if (PatchProxy.isSupport(new Object[]{editable}, this, redirectProxy, false, "be7a27daea46e49fe85c60990bfd7c1c", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{editable}, this, redirectProxy, false, "be7a27daea46e49fe85c60990bfd7c1c", new Class[]{Editable.class}, Void.TYPE);
                return;
            }
            if (!TextUtils.isEmpty(editable.toString())) {
                VoiceFragment.getClearCodeView(this.fragment).setVisibility(0);
            } else {
                VoiceFragment.getClearCodeView(this.fragment).setVisibility(8);
            }
            VoiceFragment.callUpdateVerifyButtonState(this.fragment);
        }
    }

    /**
     * Handles the reply to the call request made by requestVoiceCode. Success starts the countdown
     * and moves focus to the code field. An error either goes to the request-code step or
     * re-enables sending.
     */
    static final class SendVoiceCodeCallback implements ResultCallback<YodaResult> {
        public static ChangeQuickRedirect redirectProxy;
        public final VoiceFragment fragment;

        public SendVoiceCodeCallback(VoiceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onSuccess(String json, @NonNull YodaResult data) {
            if (PatchProxy.isSupport(new Object[]{json, data}, this, redirectProxy, false, "147f6b7c90ffed28bc53956650f398b9", 4611686018427387904L, new Class[]{String.class, YodaResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{json, data}, this, redirectProxy, false, "147f6b7c90ffed28bc53956650f398b9", new Class[]{String.class, YodaResult.class}, Void.TYPE);
                return;
            }
            // Loading is hidden before the finishing check, so the indicator is cleared even when
            // the host is going away.
            this.fragment.hideLoading();
            if (!this.fragment.isFinishing()) {
                ViewUtils.showToast(this.fragment.getActivity(), R.string.yoda_sms_send_confirm_complete_tip);
                // The steps run in order: start the countdown, focus the code field, reveal the
                // hint, then open the keyboard after 200 ms.
                VoiceFragment.startCountDown(this.fragment);
                VoiceFragment.getCodeEditText(this.fragment).requestFocus();
                VoiceFragment.showTipAfterSend(this.fragment);
                this.fragment.runDelayed(VoiceCodeKeyboardRunnable.create(this), 200L);
            }
        }

        /**
         * The delayed runnable calls this to open the keyboard on the code field that onSuccess
         * focused.
         */
        public static void showCodeKeyboard(SendVoiceCodeCallback callback) {
            if (PatchProxy.isSupport(new Object[0], callback, redirectProxy, false, "37f0ce84ace8ac212f677ba3587d7383", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], callback, redirectProxy, false, "37f0ce84ace8ac212f677ba3587d7383", new Class[0], Void.TYPE);
            } else {
                CursorUtils.showSoftInput(VoiceFragment.getCodeEditText(callback.fragment));
            }
        }

        @Override
        public final void onError(String json, @NonNull Error error) {
            if (PatchProxy.isSupport(new Object[]{json, error}, this, redirectProxy, false, "306cee8608fe179ce19a2ec1715c7ec7", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{json, error}, this, redirectProxy, false, "306cee8608fe179ce19a2ec1715c7ec7", new Class[]{String.class, Error.class}, Void.TYPE);
                return;
            }
            this.fragment.hideLoading();
            // The steps below run only when handleError returns false and the host is alive. A
            // non-empty request code leads to the SmsRequest step with sending still disabled;
            // without one, sending is re-enabled so the user can retry.
            if (!this.fragment.handleError(json, error, true) && !this.fragment.isFinishing()) {
                if (!TextUtils.isEmpty(error.requestCode)) {
                    VoiceFragment.verifyWithRequestCode(this.fragment, error.requestCode);
                } else {
                    VoiceFragment.callSetSendButtonEnabled(this.fragment, true);
                }
            }
        }
    }

    /**
     * Receives the result of the SmsRequest step. In each of its three methods the data key is
     * removed from YodaDataStore, even when the host is finishing.
     */
    static final class RequestVerificationCallback implements RequestCallback {
        public static ChangeQuickRedirect redirectProxy;
        public final VoiceFragment fragment;

        public RequestVerificationCallback(VoiceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onSuccess(String data, String code) {
            if (PatchProxy.isSupport(new Object[]{data, code}, this, redirectProxy, false, "7bf4dd693de705e5f9dff391a4ba9abf", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data, code}, this, redirectProxy, false, "7bf4dd693de705e5f9dff391a4ba9abf", new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }
            this.fragment.hideLoading();
            if (!this.fragment.isFinishing()) {
                // Success repeats the call request, whose reply goes through SendVoiceCodeCallback
                // again.
                VoiceFragment.callRequestVoiceCode(this.fragment);
            }
            YodaDataStore.remove(data);
        }

        @Override
        public final void onTerminate(String data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, redirectProxy, false, "d12b944eb99f5dbaf743fa1ac3898841", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, redirectProxy, false, "d12b944eb99f5dbaf743fa1ac3898841", new Class[]{String.class}, Void.TYPE);
                return;
            }
            this.fragment.hideLoading();
            if (!this.fragment.isFinishing()) {
                // A terminated request step re-enables sending so the user can try again.
                VoiceFragment.callSetSendButtonEnabled(this.fragment, true);
            }
            YodaDataStore.remove(data);
        }

        @Override
        public final void onError(String data, Error info) {
            if (PatchProxy.isSupport(new Object[]{data, info}, this, redirectProxy, false, "27e5cfad1c7687e05c98e77909e9bd04", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data, info}, this, redirectProxy, false, "27e5cfad1c7687e05c98e77909e9bd04", new Class[]{String.class, Error.class}, Void.TYPE);
                return;
            }
            // Unlike the other two methods, loading is hidden only while the host is alive.
            // Sending is re-enabled only when handleError returns false.
            if (!this.fragment.isFinishing()) {
                this.fragment.hideLoading();
                if (!this.fragment.handleError(data, info, true)) {
                    VoiceFragment.callSetSendButtonEnabled(this.fragment, true);
                }
            }
            YodaDataStore.remove(data);
        }
    }

    /**
     * Forwards each verification outcome to the host callback, when one is set, after hiding
     * loading. Every method except onSuccess re-enables the verify button, so after success it
     * stays disabled.
     */
    static final class VerifyCodeCallback implements ActionCallback {
        public static ChangeQuickRedirect redirectProxy;
        public final VoiceFragment fragment;

        public VerifyCodeCallback(VoiceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onSuccess(String data, String requestCode) {
            if (PatchProxy.isSupport(new Object[]{data, requestCode}, this, redirectProxy, false, "18e0721914846e7ba245ac79a0a9814f", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data, requestCode}, this, redirectProxy, false, "18e0721914846e7ba245ac79a0a9814f", new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }
            this.fragment.hideLoading();
            // With no host callback, a successful result only hides loading.
            if (this.fragment.callback != null) {
                this.fragment.callback.onSuccess(data, requestCode);
            }
        }

        @Override
        public final void onNextVerify(String data, int resultCode, Bundle info) {
            if (PatchProxy.isSupport(new Object[]{data, new Integer(resultCode), info}, this, redirectProxy, false, "f48a8600b615a8becda7a1830c64d29d", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data, new Integer(resultCode), info}, this, redirectProxy, false, "f48a8600b615a8becda7a1830c64d29d", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE);
                return;
            }
            this.fragment.hideLoading();
            if (this.fragment.callback != null) {
                this.fragment.callback.onNextVerify(data, resultCode, info);
            }
            // The button is re-enabled after the callback runs, so the user can submit again.
            this.fragment.setButtonEnabled(VoiceFragment.getVerifyButton(this.fragment), true);
        }

        @Override
        public final void onAction(String data, int resultCode, Bundle info) {
            if (PatchProxy.isSupport(new Object[]{data, new Integer(resultCode), info}, this, redirectProxy, false, "f279683ffd420ee52d267791326db895", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data, new Integer(resultCode), info}, this, redirectProxy, false, "f279683ffd420ee52d267791326db895", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE);
                return;
            }
            this.fragment.hideLoading();
            if (this.fragment.callback != null) {
                this.fragment.callback.onAction(data, resultCode, info);
            }
            // The verify button is re-enabled here as in onNextVerify, after the callback runs.
            this.fragment.setButtonEnabled(VoiceFragment.getVerifyButton(this.fragment), true);
        }

        @Override
        public final void onCancel(String data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, redirectProxy, false, "741b34f1bca217ab5f648eaf4f8ada37", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, redirectProxy, false, "741b34f1bca217ab5f648eaf4f8ada37", new Class[]{String.class}, Void.TYPE);
                return;
            }
            this.fragment.hideLoading();
            // A cancelled verification forwards nothing to the host callback; it only hides
            // loading and re-enables the verify button.
            this.fragment.setButtonEnabled(VoiceFragment.getVerifyButton(this.fragment), true);
        }

        @Override
        public final void onFailure(String data, Error info) {
            if (PatchProxy.isSupport(new Object[]{data, info}, this, redirectProxy, false, "6377e571472057a63438dfc46620e1eb", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data, info}, this, redirectProxy, false, "6377e571472057a63438dfc46620e1eb", new Class[]{String.class, Error.class}, Void.TYPE);
                return;
            }
            this.fragment.hideLoading();
            // A rejected code is cleared so the user types a new one. Clearing fires CodeTextWatcher,
            // whose updateVerifyButtonState disables the button again because the field is now empty.
            if (!this.fragment.handleError(data, info, true)) {
                // When handleError returns false, the button is re-enabled first and the code
                // field is then emptied.
                this.fragment.setButtonEnabled(VoiceFragment.getVerifyButton(this.fragment), true);
                VoiceFragment.getCodeEditText(this.fragment).setText("");
            }
        }
    }
}
