/*
 * Runs a phone-code verification screen: the user is given or types a phone number, picks a
 * country code, asks for a code, types it and submits it. onViewCreated looks up and wires the
 * views in initViews and then fills them from the callPackage data in initData, which needs those
 * views to exist. The two TextWatchers, reaching private state through the static accessors, keep
 * the clear icons, the send button and the verify button in step with the fields. A CountDownTimer
 * started by startCountDown locks sending for sixty seconds. A preset mobile, the codeSent flag,
 * the timer and a cached help dialog are the state these paths share, and each method first offers
 * its call to PatchProxy before running its own body.
 */
package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.meituan.android.yoda.callbacks.SmsCallback;
import com.meituan.android.yoda.callbacks.SmsRequest;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.interfaces.Operator;
import com.meituan.android.yoda.util.CountDownTimer;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.widget.drawable.RoundRectDrawable;
import com.meituan.android.yoda.widget.tool.AdapterDialogBuilder;
import com.meituan.android.yoda.widget.tool.YodaRecycleViewItemDecoration;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.BaseView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 验证组件: 短信验证或语音验证
 * It's SubClass of {@link BaseFragment}
 */
public class SmsFragment extends BaseFragment implements Operator {
    /**
     * Handed to each PatchProxy check in this class. When isSupport returns true, the call goes to
     * accessDispatch and the method's own body below it is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Holds a timer only while a countdown exists. startCountDown cancels any earlier timer before
     * replacing it, onCountdownFinish nulls it, and release nulls it when it is still running.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set by requestSmsCode before the request goes out and never cleared in this class.
     * showSwitchTip shows the help link only once this is true, so the link cannot appear before
     * the first send.
     */
    private boolean codeSent;
    private BaseView clearPhoneView;
    private BaseView clearCodeView;
    private BaseEditText codeEditText;
    private BaseEditText phoneEditText;
    private TextView countryCodeText;
    private BaseTextView countryCodeView;
    private BaseButton sendCodeButton;
    private BaseButton verifyButton;
    private BaseTextView cannotGetCodeTipView;
    /**
     * Help-link text taken from the call data's switchText entry. A null or empty value keeps the
     * link hidden. initData sets it to null when a preset number's country code is not 86.
     */
    private String switchText;
    /**
     * Preset number from the call data. When it is non-empty, PhoneTextWatcher stops gating the
     * send button, verify ignores phone validity, and requestSmsCode sends an empty mobile entry.
     */
    private String mobile;
    /**
     * Help dialog, built lazily by dialog() and dropped in onDestroyView.
     */
    private AlertDialog dialog;
    /**
     * One listener shared by every clickable view; onViewClick tells the views apart by their id.
     */
    private View.OnClickListener clickListener;

    public SmsFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6e76c984954672fde7ae57e7aa55b3e0",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6e76c984954672fde7ae57e7aa55b3e0",
                    new Class[0], void.class);
        } else {
            // Both fields are set only inside this else branch, so a dispatched constructor leaves
            // clickListener null here.
            codeSent = false;
            clickListener = view -> onViewClick(this, view);
        }
    }

    /**
     * These static accessors let the watchers and callbacks reach private fields and methods.
     */
    public static String getMobile(SmsFragment fragment) {
        return fragment.mobile;
    }

    /**
     * Handles a tap on one of the help dialog's two list rows. Row 0 asks the callback to move on
     * to another verify type, and row 1 reports an action code. Any other position does nothing.
     */
    public static void onDialogItemClick(SmsFragment fragment, DialogInterface dialogInterface, int which) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, fragment, quickRedirect, false,
                "86754b4d193a02ab3c2352fff45206db", 4611686018427387904L,
                new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, fragment, quickRedirect, false,
                    "86754b4d193a02ab3c2352fff45206db", new Class[]{DialogInterface.class, int.class}, void.class);
        } else {
            switch (which) {
                case 0:
                    // Both rows close the dialog first, so it is gone even when the follow-up is
                    // dispatched or there is no callback.
                    fragment.dialog.dismiss();
                    if (PatchProxy.isSupport(new Object[0], fragment, quickRedirect, false,
                            "d131e428323ee5c3674cc8635a63eb61", 4611686018427387904L, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], fragment, quickRedirect, false,
                                "d131e428323ee5c3674cc8635a63eb61", new Class[0], void.class);
                        break;
                    }
                    if (fragment.callback != null) {
                        // findIndex gets a one-element list holding type 40. A negative result
                        // means callPackage offers no such type, and then nothing further happens,
                        // although the dialog is already closed.
                        ArrayList<Integer> list = new ArrayList<>(1);
                        list.add(Integer.valueOf(40));
                        final int index = fragment.callPackage.verifyTypes.findIndex(list);
                        if (index >= 0) {
                            fragment.callback.onNextVerify(fragment.requestCode, index, null);
                        }
                    }
                    break;
                case 1:
                    fragment.dialog.dismiss();
                    if (PatchProxy.isSupport(new Object[0], fragment, quickRedirect, false,
                            "12db1db5a0712a4b63a810300d5f6f34", 4611686018427387904L, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], fragment, quickRedirect, false,
                                "12db1db5a0712a4b63a810300d5f6f34", new Class[0], void.class);
                        break;
                    }
                    if (fragment.callback != null) {
                        // Reports a fixed action code to the callback with no extra data.
                        fragment.callback.onAction(fragment.requestCode, 2147483645, null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives clicks from the shared clickListener and branches on the view id. An id not matched
     * below falls through without effect.
     */
    public static void onViewClick(SmsFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, quickRedirect, false, "9d0dbd2946cf3d20410645c211e1dab8",
                4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, quickRedirect, false,
                    "9d0dbd2946cf3d20410645c211e1dab8", new Class[]{View.class}, void.class);
        } else {
            int id = view.getId();
            if (id == R.id.yoda_sms_voice_clear_phone) {
                fragment.phoneEditText.setText("");
            } else if (id == R.id.yoda_sms_voice_btn_send_code) {
                // requestSmsCode sets codeSent first, so the showSwitchTip call right after it can
                // reveal the help link on this same click.
                fragment.requestSmsCode();
                fragment.showSwitchTip();
            } else if (id == R.id.yoda_sms_voice_clear_confirm_code) {
                fragment.codeEditText.setText("");
            } else if (id == R.id.yoda_sms_voice_btn_verify) {
                CursorUtils.hideSoftInput(fragment.verifyButton);
                if (PatchProxy.isSupport(new Object[0], fragment, quickRedirect, false,
                        "e07079f7c22339f2fe94a43801466363", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], fragment, quickRedirect, false,
                            "e07079f7c22339f2fe94a43801466363", new Class[0], void.class);
                } else {
                    fragment.showLoading();
                    // Stays disabled until SmsVerifyCodeCallback re-enables it. The onSuccess
                    // callback does not re-enable it.
                    fragment.setButtonEnabled(fragment.verifyButton, false);
                    // The verify request carries the typed code and the country code without its
                    // plus sign; for example, the text "+86" gives "86". The phone number itself
                    // is not part of this map.
                    final HashMap<String, String> map = new HashMap<>();
                    map.put("smscode", fragment.codeEditText.getText().toString());
                    map.put("mobileInterCode", fragment.getCountryCode());
                    fragment.verify(map, new SmsVerifyCodeCallback(fragment));
                }
            } else if (id == R.id.yoda_sms_voice_choose_country_code) {
                // Without a callback the click does nothing, and the fragment is not registered as
                // an operator either.
                if (fragment.callback != null) {
                    if (PatchProxy.isSupport(new Object[0], fragment, quickRedirect, false,
                            "50cc2d20a9f038968d0b94369b31b9e3", 4611686018427387904L, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], fragment, quickRedirect, false,
                                "50cc2d20a9f038968d0b94369b31b9e3", new Class[0], void.class);
                    } else if (fragment.getActivity() instanceof SmsCallback) {
                        ((SmsCallback) fragment.getActivity()).addOperator(fragment);
                    }
                    // The registration above lets the activity call onCountrySelected with the
                    // chosen country later; release removes it. The action is reported even when
                    // the activity is not an SmsCallback.
                    fragment.callback.onAction(fragment.requestCode, 2147483643, null);
                }
            } else if (id == R.id.yoda_sms_voice_cannot_get_code_tip_textView) {
                // Shows the help dialog, building it on the first click.
                fragment.dialog();
            }
        }
    }

    /**
     * Starts a further verification under the request code carried by a failed send. On success,
     * SmsRequestVerificationCallback sends the SMS code again. Nothing starts while the fragment is finishing.
     */
    public static void requestVerification(SmsFragment fragment, final String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, fragment, quickRedirect, false,
                "b784cbae39b8a54e400ddb932f92302c", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, fragment, quickRedirect, false,
                    "b784cbae39b8a54e400ddb932f92302c", new Class[]{String.class}, void.class);
        } else if (!fragment.isFinishing()) {
            // start receives the request code passed in by the caller, not the fragment's own
            // requestCode.
            new SmsRequest(fragment.getActivity(), new SmsRequestVerificationCallback(fragment)).start(requestCode);
        }
    }

    /**
     * Used by the watchers and the request callbacks. It goes through setSendButtonEnabled, so the
     * enabled state and the text colour change together.
     */
    public static void setSendEnabled(SmsFragment fragment, boolean enabled) {
        fragment.setSendButtonEnabled(enabled);
    }

    public static BaseEditText getPhoneEditText(SmsFragment fragment) {
        return fragment.phoneEditText;
    }

    /**
     * Cancel handler of the help dialog; it only closes the dialog and calls no callback.
     */
    public static void onDialogCancelClick(SmsFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, quickRedirect, false, "48e7ee633d7e33b8868b9acd857c2f2a",
                4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, quickRedirect, false,
                    "48e7ee633d7e33b8868b9acd857c2f2a", new Class[]{View.class}, void.class);
        } else {
            fragment.dialog.dismiss();
        }
    }

    /**
     * Each tick writes the timer's text straight onto the send button, replacing its normal label
     * until onCountdownFinish restores it.
     */
    public static void onCountdownTick(SmsFragment fragment, String text) {
        if (PatchProxy.isSupport(new Object[]{text}, fragment, quickRedirect, false, "bbb1f6be1c954ccea5ed473d7bdba1ef",
                4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text}, fragment, quickRedirect, false,
                    "bbb1f6be1c954ccea5ed473d7bdba1ef", new Class[]{String.class}, void.class);
        } else {
            fragment.sendCodeButton.setText(text);
        }
    }

    public static BaseView getClearPhoneView(SmsFragment fragment) {
        return fragment.clearPhoneView;
    }

    public static TextView getCountryCodeText(SmsFragment fragment) {
        return fragment.countryCodeText;
    }

    public static CountDownTimer getCountDownTimer(SmsFragment fragment) {
        return fragment.countDownTimer;
    }

    public static BaseButton getSendCodeButton(SmsFragment fragment) {
        return fragment.sendCodeButton;
    }

    /**
     * Shared by both watchers, so every edit of either field re-evaluates the verify button.
     */
    public static void refreshVerifyState(SmsFragment fragment) {
        fragment.updateVerifyButton();
    }

    public static BaseView getClearCodeView(SmsFragment fragment) {
        return fragment.clearCodeView;
    }

    public static void startCountDown(SmsFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, quickRedirect, false, "9209d7c7b8279531ad925c23eed402a7",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], fragment, quickRedirect, false,
                    "9209d7c7b8279531ad925c23eed402a7", new Class[0], void.class);
        } else {
            // Send is locked before the timer starts. PhoneTextWatcher also refuses to unlock it
            // while the timer is running.
            fragment.setSendButtonEnabled(false);
            // Cancelling any earlier timer keeps a single countdown driving the button text.
            if (fragment.countDownTimer != null) {
                fragment.countDownTimer.cancel();
            }
            // 60000 ms in total with 1000 ms steps gives about sixty ticks, one per second. Each
            // tick goes to onCountdownTick, and the end goes to onCountdownFinish.
            fragment.countDownTimer = CountDownTimer.create(60000L, 1000L, text -> onCountdownTick(fragment, text),
                    () -> onCountdownFinish(fragment));
            fragment.countDownTimer.start();
        }
    }

    public static BaseEditText getCodeEditText(SmsFragment fragment) {
        return fragment.codeEditText;
    }

    /**
     * Sends a fresh code request built from the fields as they are now.
     * SmsRequestVerificationCallback calls this after a successful extra verification.
     */
    public static void resendCode(SmsFragment fragment) {
        fragment.requestSmsCode();
    }

    public static BaseButton getVerifyButton(SmsFragment fragment) {
        return fragment.verifyButton;
    }

    /**
     * Bound to the other-type entry in onViewCreated. The null checks let it run even when a field
     * has not been looked up.
     */
    public static void clearInputFocus(SmsFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, quickRedirect, false, "a44a6f0610b3a11f9502d1403991b059",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], fragment, quickRedirect, false,
                    "a44a6f0610b3a11f9502d1403991b059", new Class[0], void.class);
        } else {
            if (fragment.phoneEditText != null) {
                fragment.phoneEditText.clearFocus();
            }
            if (fragment.codeEditText != null) {
                fragment.codeEditText.clearFocus();
            }
        }
    }

    /**
     * Posted 300 ms after initData when no number is preset. It gives the phone field focus and
     * opens the soft keyboard.
     */
    public static void focusPhoneInput(SmsFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, quickRedirect, false, "bcf732f37dc8bec620a4c3849a2a20fe",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], fragment, quickRedirect, false,
                    "bcf732f37dc8bec620a4c3849a2a20fe", new Class[0], void.class);
        } else {
            fragment.phoneEditText.requestFocus();
            CursorUtils.showSoftInput(fragment.phoneEditText);
        }
    }

    public static void onCountdownFinish(SmsFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, quickRedirect, false, "db9bdef84a10b8fba6be1a767e00682d",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], fragment, quickRedirect, false,
                    "db9bdef84a10b8fba6be1a767e00682d", new Class[0], void.class);
        } else {
            // Cancelling here as well covers a direct call while the timer is still going.
            if (fragment.countDownTimer != null) {
                fragment.countDownTimer.cancel();
            }
            // The label is restored only while the fragment is not finishing, but the send button
            // is unlocked either way.
            if (!fragment.isFinishing()) {
                fragment.sendCodeButton.setText(ViewUtils.getString(R.string.yoda_sms_get_confirm_code));
            }
            fragment.setSendButtonEnabled(true);
            // Nulling the field tells PhoneTextWatcher that no countdown is running, so later
            // edits can unlock send again.
            fragment.countDownTimer = null;
        }
    }

    @Override
    public final int getVerifyType() {
        return 1;
    }

    @Override
    public final String getCid() {
        return "c_iw8mjqjd";
    }

    /**
     * Acts only when clear is true. A disabled phone field keeps its text, while the code field is
     * always emptied.
     */
    @Override
    public final void onReset(final boolean clear) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clear ? (byte) 1 : (byte) 0)}, this, quickRedirect, false,
                "5aa8adbfeb30da7fef09f8d1742ea980", 4611686018427387904L, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clear ? (byte) 1 : (byte) 0)}, this, quickRedirect, false,
                    "5aa8adbfeb30da7fef09f8d1742ea980", new Class[]{boolean.class}, void.class);
        } else if (clear) {
            if (phoneEditText.isEnabled()) {
                phoneEditText.setText("");
            }
            codeEditText.setText("");
        }
    }

    /**
     * Undoes what this fragment set up: a running countdown, its operator registration on the
     * activity, and the click listeners of the send and verify buttons.
     */
    @Override
    public final void release() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "89653a5abde7bf735f2a49225f5c5017",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "89653a5abde7bf735f2a49225f5c5017",
                    new Class[0], void.class);
        } else {
            // Only a timer that is still running is cancelled and dropped here.
            if (countDownTimer != null && countDownTimer.running) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "80e5d305dc325e12fb5cfbc0b6fb3a00",
                    4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                        "80e5d305dc325e12fb5cfbc0b6fb3a00", new Class[0], void.class);
            } else if (getActivity() instanceof SmsCallback) {
                ((SmsCallback) getActivity()).removeOperator(this);
            }
            // The null checks cover release running before the buttons were looked up.
            if (sendCodeButton != null) {
                sendCodeButton.setOnClickListener(null);
            }
            if (verifyButton != null) {
                verifyButton.setOnClickListener(null);
            }
        }
    }

    @Override
    public final int getOperatorType() {
        return 4;
    }

    /**
     * Receives the picker's result as data[0], the country name, and data[1], the code with its
     * plus sign such as "+86". The array needs at least two entries.
     */
    @Override
    public final void onCountrySelected(final String[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, "860443579d008308b8880793fe5f785d",
                4611686018427387904L, new Class[]{String[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false,
                    "860443579d008308b8880793fe5f785d", new Class[]{String[].class}, void.class);
        } else {
            countryCodeView.setText(data[0]);
            countryCodeText.setText(data[1]);
            // The help link is adjusted only while the number is editable. For "+86" it may
            // appear; for any other code, a visible link is hidden when switchText is set.
            if (phoneEditText.isEnabled()) {
                if ("+86".equals(data[1])) {
                    showSwitchTip();
                } else if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                        "996163889319e383da36e0910cd650ac", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                            "996163889319e383da36e0910cd650ac", new Class[0], void.class);
                } else if (!TextUtils.isEmpty(switchText) && cannotGetCodeTipView.getVisibility() == View.VISIBLE) {
                    cannotGetCodeTipView.setVisibility(View.GONE);
                }
            }
            // Runs even when the phone field is not editable, so the length limit always follows
            // the selected code.
            updatePhoneFilter(data[1]);
        }
    }

    @Override
    public final void onStageChanged(final int stage) {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false,
                "cd2e6ab17ac8aada9a7c6e21a1ae3440", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false,
                    "cd2e6ab17ac8aada9a7c6e21a1ae3440", new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            //使fragment在屏幕旋转的时候不被回收，状态得以保存
            if (this.getParentFragment() == null) {
                // The platform refuses to retain nested fragments, hence the parent check before
                // retaining.
                setRetainInstance(true);
            }
        }
    }

    /**
     * 加载页面
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false,
                "1880298f9543802398c391bc8bd2043f", 4611686018427387904L,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)
                ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this,
                quickRedirect, false, "1880298f9543802398c391bc8bd2043f",
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)
                : inflater.inflate(R.layout.yoda_fragment_sms_voice, container, false);
    }

    @Override
    public void onViewCreated(final View view, final @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false,
                "f8370d123d84734778c95f14d6dd747f", 4611686018427387904L, new Class[]{View.class, Bundle.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false,
                    "f8370d123d84734778c95f14d6dd747f", new Class[]{View.class, Bundle.class}, void.class);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // initViews must run before initData, which writes into the views that initViews looks
            // up.
            initViews(view);
            initData();
            // bindClickListener gets the view id, a tag string and the handler, which clears focus
            // from both input fields.
            bindClickListener(view, R.id.yoda_sms_voice_choose_other_type, "b_eidl1in8", v -> clearInputFocus(this));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to the current activity; it is built again for the next one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void initViews(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "630213da6ce9997b7d51cc507be1e489",
                4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false,
                    "630213da6ce9997b7d51cc507be1e489", new Class[]{View.class}, void.class);
        } else {
            view.findViewById(R.id.yoda_sms_voice_choose_country_code_parent).setVisibility(View.VISIBLE);
            view.findViewById(R.id.yoda_sms_voice_cuttingLine).setVisibility(View.VISIBLE);
            View rightArrowView = view.findViewById(R.id.yoda_sms_voice_right_arrow_view);
            // The arrow beside the country name is a right-pointing RoundRectDrawable with a 1.5
            // stroke in the configured primary colour.
            RoundRectDrawable roundRectDrawable = new RoundRectDrawable();
            roundRectDrawable.rightDirection = true;
            rightArrowView
                    .setBackground(roundRectDrawable.setStrokeWidth(1.5F).setColor(UiConfig.getInstance().getPrimaryColor()));
            countryCodeView = view.findViewById(R.id.yoda_sms_voice_choose_country_code);
            countryCodeView.setOnClickListener(clickListener);
            countryCodeText = view.findViewById(R.id.yoda_sms_voice_country_code);
            clearPhoneView = view.findViewById(R.id.yoda_sms_voice_clear_phone);
            phoneEditText = view.findViewById(R.id.yoda_sms_voice_editText_phone);
            tagView(phoneEditText, "b_41qfrkzg");
            // PhoneTextWatcher keeps the clear icon, send button and verify button in step with the
            // phone text.
            phoneEditText.addTextChangedListener(new PhoneTextWatcher(this));

            sendCodeButton = view.findViewById(R.id.yoda_sms_voice_btn_send_code);
            // The send button starts with the get-code label; the countdown overwrites it later.
            sendCodeButton.setText(R.string.yoda_sms_get_confirm_code);
            tagView(sendCodeButton, "b_6c42l7x0");


            codeEditText = view.findViewById(R.id.yoda_sms_voice_editText_code);
            tagView(codeEditText, "b_hxmpuuck");
            codeEditText.setCursorVisible(true);
            // CodeTextWatcher keeps the clear icon and verify button in step with the code text.
            codeEditText.addTextChangedListener(new CodeTextWatcher(this));

            clearCodeView = view.findViewById(R.id.yoda_sms_voice_clear_confirm_code);
            verifyButton = view.findViewById(R.id.yoda_sms_voice_btn_verify);
            tagView(verifyButton, "b_2zo66yoa");
            cannotGetCodeTipView = view.findViewById(R.id.yoda_sms_voice_cannot_get_code_tip_textView);

            // These five views share clickListener, so their click handling lives in onViewClick.
            clearPhoneView.setOnClickListener(clickListener);
            sendCodeButton.setOnClickListener(clickListener);
            verifyButton.setOnClickListener(clickListener);
            clearCodeView.setOnClickListener(clickListener);
            cannotGetCodeTipView.setOnClickListener(clickListener);
        }
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ab60bc2f61ddd70dfb114ba07f7e8c13",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ab60bc2f61ddd70dfb114ba07f7e8c13",
                    new Class[0], void.class);
            return;
        }
        // The arguments must be present, because the request code comes from them rather than from
        // callPackage.
        requestCode = getArguments().getString("request_code");
        // Without callPackage nothing below runs, and the fields keep their layout defaults.
        if (callPackage != null) {
            // Each entry read below (mobile, autoSend, mobileInterCode, country, switchText) is
            // optional; a missing one simply leaves its field as it is.
            final Map<String, Object> data = callPackage.result.data;
            final Object phoneNo = data.get("mobile");
            if (phoneNo != null) {
                mobile = phoneNo.toString();
            }
            // autoSend is read as text, trimmed and parsed. "true" in any letter case becomes
            // true; anything else, including a missing entry, becomes false.
            final Object autoSend = data.get("autoSend");
            boolean autoSendBoo = false;
            if (autoSend != null) {
                autoSendBoo = Boolean.parseBoolean(autoSend.toString().trim());
            }
            final Object countryCode = data.get("mobileInterCode");
            if (countryCode != null) {
                // The stored code has no plus sign, so one is added for display. getCountryCode
                // and updatePhoneFilter strip it again.
                countryCodeText.setText("+" + countryCode.toString());
            }
            final Object countryCodeChineseName = data.get("country");
            if (countryCodeChineseName != null) {
                countryCodeView.setText(countryCodeChineseName.toString());
            }
            final Object switchTextStr = data.get("switchText");
            if (switchTextStr != null) {
                switchText = switchTextStr.toString();
            }

            // mobile was assigned above, before this setText, so PhoneTextWatcher already sees a
            // preset number and only refreshes the verify button.
            if (!TextUtils.isEmpty(mobile)) {
                phoneEditText.setText(mobile);
                setSendButtonEnabled(true);
                // A preset number locks the country picker. A code other than 86 also drops
                // switchText, so showSwitchTip never shows the link for that number.
                countryCodeView.setEnabled(false);
                if (countryCode != null) {
                    if (!"86".equals(countryCode.toString())) {
                        switchText = null;
                    }
                }
            } else {
                // The raw code, for example "86", is passed without a plus sign; updatePhoneFilter
                // accepts both forms.
                if (countryCode != null) {
                    updatePhoneFilter(countryCode.toString());
                }
                updateVerifyButton();
                setSendButtonEnabled(false);
                phoneEditText.setEnabled(true);
                // The 300 ms delay runs focusPhoneInput after this setup has finished.
                phoneEditText.postDelayed(() -> focusPhoneInput(this), 300L);
            }
            // With autoSend, the code is requested at once and the help link may show. Otherwise
            // send is unlocked only for a preset number, because a typed number is gated by
            // PhoneTextWatcher.
            if (autoSendBoo) {
                requestSmsCode();
                showSwitchTip();
            } else if (!TextUtils.isEmpty(mobile)) {
                setSendButtonEnabled(true);
            }
        }
    }

    /**
     * Replaces the phone field's filters with a single length cap: 11 characters for code 86,
     * otherwise Integer.MAX_VALUE. For example, "+86" becomes "86" with a limit of 11, while "+44"
     * gets no practical limit. A null code leaves the current filters in place.
     */
    private void updatePhoneFilter(final String interCode) {
        if (PatchProxy.isSupport(new Object[]{interCode}, this, quickRedirect, false,
                "6777ea9168416f5394b34074691b28ec", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{interCode}, this, quickRedirect, false,
                    "6777ea9168416f5394b34074691b28ec", new Class[]{String.class}, void.class);
        } else if (interCode != null) {
            String code = interCode;
            if (code.startsWith("+")) {
                code = code.substring(1);
            }
            phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    ("86".equals(code) ? 11 : Integer.MAX_VALUE))});
        }
    }

    /**
     * Enabled state and text colour always change together: #666666 when enabled and #B6B6B6 when
     * disabled.
     */
    private void setSendButtonEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, quickRedirect, false,
                "3fccd592d734a6f55b313e1019414c44", 4611686018427387904L, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, quickRedirect,
                    false, "3fccd592d734a6f55b313e1019414c44", new Class[]{boolean.class}, void.class);
        } else if (enabled) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(Color.parseColor("#666666"));
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(Color.parseColor("#B6B6B6"));
        }
    }

    /**
     * 短信验证码发送
     */
    private void requestSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8f1ff684d0292d575ed560699b06253e",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8f1ff684d0292d575ed560699b06253e",
                    new Class[0], void.class);
            return;
        }
        // Set first, so a showSwitchTip call right after this one sees that a code was requested,
        // even before the reply arrives.
        codeSent = true;
        showLoading();
        // Locking send blocks a second request while this one is in flight.
        setSendButtonEnabled(false);
        final HashMap<String, String> map = new HashMap<>();
        // With a preset mobile, the mobile entry is sent as an empty string; otherwise the typed
        // text goes out unchanged.
        String phoneNo = "";
        if (TextUtils.isEmpty(this.mobile)) {
            phoneNo = this.phoneEditText.getText().toString();
        }
        map.put("mobile", phoneNo);
        map.put("mobileInterCode", getCountryCode());

        // SmsSendCodeCallback hides loading and either starts the countdown or re-enables send.
        loadInfo(map, new SmsSendCodeCallback(this));
    }

    /**
     * Shows the can't-get-code link only when a code was requested, switchText is non-empty, the
     * link is hidden and the country text equals "+86". If any condition fails, the view is left
     * untouched.
     */
    private void showSwitchTip() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "aeae9bdf01e9fc05b7d1618ded2234e6",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "aeae9bdf01e9fc05b7d1618ded2234e6",
                    new Class[0], void.class);
            return;
        }
        if (codeSent && !TextUtils.isEmpty(switchText) && cannotGetCodeTipView.getVisibility() != View.VISIBLE) {
            if (!"+86".equals(countryCodeText.getText())) {
                return;
            }
            // Text and colour are applied only while the view has no text, so later calls just
            // make it visible again.
            if (cannotGetCodeTipView.getText().length() == 0) {
                cannotGetCodeTipView.setText(switchText);
                // With the default theme the layout's colour stays; otherwise the configured link
                // colour is used.
                if (!UiConfig.getInstance().useDefaultTheme()) {
                    cannotGetCodeTipView.setTextColor(UiConfig.getInstance().getLinkColor());
                }
            }
            cannotGetCodeTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disables verify when the code field is empty, or when no number is preset and the typed
     * number fails ViewUtils.isPhoneValid for the country code. The code is taken with its first
     * character, the plus, dropped, so the country text must not be empty. Example: no preset
     * number, code "1234" and an invalid phone give a disabled button; a preset mobile with code
     * "1234" gives an enabled one.
     */
    private void updateVerifyButton() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8de6ef935324944f55151a4823c33533",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8de6ef935324944f55151a4823c33533",
                    new Class[0], void.class);
        } else if ((TextUtils.isEmpty(mobile) && !ViewUtils.isPhoneValid(countryCodeText.getText().subSequence(1, countryCodeText.getText().length()).toString(), phoneEditText.getText().toString()))
                || TextUtils.isEmpty(this.codeEditText.getText())) {
            setButtonEnabled(verifyButton, false);
        } else {
            setButtonEnabled(verifyButton, true);
        }
    }

    /**
     * Reads the shown code and drops one leading plus: "+86" gives "86", "86" stays as it is, and
     * empty text gives an empty string.
     */
    private String getCountryCode() {
        String countryCode;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8f0fa013fd6504613efe082b59d3694a",
                4611686018427387904L, new Class[0], String.class)) {
            countryCode = (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                    "8f0fa013fd6504613efe082b59d3694a", new Class[0], String.class);
        } else {
            countryCode = countryCodeText.getText().toString();
            if (countryCode.startsWith("+")) {
                countryCode = countryCode.substring(1);
            }
        }
        return countryCode;
    }

    /**
     * Assembles the help dialog on an AdapterDialogBuilder as a list of two choices, a title and a
     * cancel button, then creates the AlertDialog and shows it.
     */
    private void dialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "20b3fa812791929fc291eafc65b66723",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "20b3fa812791929fc291eafc65b66723",
                    new Class[0], void.class);
            return;
        }
        // Built on first use and cached until the view is destroyed. Later calls only show it
        // again. Each builder step also has a dispatch path that replaces the builder.
        if (dialog == null) {
            AdapterDialogBuilder builder = AdapterDialogBuilder.from(getActivity());
            // Row 0 and row 1 of this list map to the two cases handled by onDialogItemClick.
            final String[] items = {"\u624b\u673a\u53f7\u5728\u4f7f\u7528", "\u624b\u673a\u53f7\u5df2\u505c\u673a"};
            final DialogInterface.OnClickListener listener =
                    (dialogInterface, which) -> onDialogItemClick(this, dialogInterface, which);
            if (PatchProxy.isSupport(new Object[]{items, listener}, builder, AdapterDialogBuilder.quickRedirect, false,
                    "2c6b09ee7412d7bf34f0a4b8d90ca666", 4611686018427387904L,
                    new Class[]{String[].class, DialogInterface.OnClickListener.class}, AdapterDialogBuilder.class)) {
                builder = (AdapterDialogBuilder) PatchProxy.accessDispatch(new Object[]{items, listener}, builder,
                        AdapterDialogBuilder.quickRedirect, false, "2c6b09ee7412d7bf34f0a4b8d90ca666",
                        new Class[]{String[].class, DialogInterface.OnClickListener.class}, AdapterDialogBuilder.class);
            } else {
                RecyclerView recyclerView = new RecyclerView(builder.context);
                recyclerView.setLayoutManager(new LinearLayoutManager(builder.context, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(new AdapterDialogBuilder.DialogListAdapter(builder.context, items, listener));
                // Rows are separated by a #DEDEDE divider 0.3 dp thick.
                recyclerView.addItemDecoration(new YodaRecycleViewItemDecoration(Color.parseColor("#DEDEDE"),
                        ViewUtils.dp2px(0.3F)));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The list goes after an existing title (index 1), or first (index 0) when there
                // is none.
                builder.contentLayout.addView(recyclerView, builder.titleView == null ? 0 : 1, params);
            }

            final String title = "\u6536\u4e0d\u5230\u77ed\u4fe1\u9a8c\u8bc1\u7801?";
            if (PatchProxy.isSupport(new Object[]{title}, builder, AdapterDialogBuilder.quickRedirect, false,
                    "39b54abc0177871824bacbdaeda43f6f", 4611686018427387904L, new Class[]{String.class},
                    AdapterDialogBuilder.class)) {
                builder = (AdapterDialogBuilder) PatchProxy.accessDispatch(new Object[]{title}, builder,
                        AdapterDialogBuilder.quickRedirect, false, "39b54abc0177871824bacbdaeda43f6f",
                        new Class[]{String.class}, AdapterDialogBuilder.class);
            } else {
                builder.titleView = new AppCompatTextView(builder.context);
                builder.titleView.setPadding(AdapterDialogBuilder.padding, AdapterDialogBuilder.padding,
                        AdapterDialogBuilder.padding, AdapterDialogBuilder.padding);
                builder.titleView.setText(title);
                builder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0F);
                builder.titleView.setTextColor(AdapterDialogBuilder.titleColor);
                // Adding the title at index 0 puts it above the list, whichever index the list
                // took.
                builder.contentLayout.addView(builder.titleView, 0);
            }

            final String cancelTitle = "\u53d6\u6d88";
            final View.OnClickListener cancelListener = view -> onDialogCancelClick(this, view);
            if (PatchProxy.isSupport(new Object[]{cancelTitle, cancelListener}, builder,
                    AdapterDialogBuilder.quickRedirect, false, "eb9fe61875daac0a08482882e2cb808e",
                    4611686018427387904L, new Class[]{String.class, View.OnClickListener.class},
                    AdapterDialogBuilder.class)) {
                builder = (AdapterDialogBuilder) PatchProxy.accessDispatch(new Object[]{cancelTitle, cancelListener},
                        builder, AdapterDialogBuilder.quickRedirect, false, "eb9fe61875daac0a08482882e2cb808e",
                        new Class[]{String.class, View.OnClickListener.class}, AdapterDialogBuilder.class);
            } else {
                TextView cancel = (TextView) LayoutInflater.from(builder.context)
                        .inflate(R.layout.yoda_button_effective_other_confirm, null, false);
                cancel.setText(cancelTitle);
                cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                cancel.setTextColor(UiConfig.getInstance().getLinkColor());
                cancel.setPadding(AdapterDialogBuilder.padding, AdapterDialogBuilder.padding,
                        AdapterDialogBuilder.padding, AdapterDialogBuilder.padding);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                cancel.setClickable(true);
                cancel.setOnClickListener(cancelListener);
                // Index -1 appends the cancel button after the list, aligned right by its gravity.
                builder.contentLayout.addView(cancel, -1, params);
            }

            AlertDialog alertDialog;
            if (PatchProxy.isSupport(new Object[0], builder, AdapterDialogBuilder.quickRedirect, false,
                    "66b7c90771d5d0f8096a6a967d9e096e", 4611686018427387904L, new Class[0], AlertDialog.class)) {
                alertDialog = (AlertDialog) PatchProxy.accessDispatch(new Object[0], builder,
                        AdapterDialogBuilder.quickRedirect, false, "66b7c90771d5d0f8096a6a967d9e096e", new Class[0],
                        AlertDialog.class);
            } else {
                // The assembled content layout becomes the dialog's custom view before create is
                // called.
                builder.dialogBuilder.setView(builder.contentLayout);
                alertDialog = builder.dialogBuilder.create();
            }
            dialog = alertDialog;
        }
        dialog.show();
    }

    /**
     * Runs after each edit of the phone field. With no preset number it toggles the clear icon and
     * the send button, and in every case it refreshes the verify button.
     */
    static final class PhoneTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect quickRedirect;
        public final SmsFragment fragment;

        public PhoneTextWatcher(SmsFragment fragment) {
            this.fragment = fragment;
        }

        public final void afterTextChanged(Editable editable) {
            if(PatchProxy.isSupport(new Object[]{editable}, this, quickRedirect, false, "62ca89abacf593c08ca90e03ad843fdf", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{editable}, this, quickRedirect, false, "62ca89abacf593c08ca90e03ad843fdf", new Class[]{Editable.class}, Void.TYPE);
            } else {
                if(TextUtils.isEmpty(SmsFragment.getMobile(this.fragment))) {
                    if(SmsFragment.getPhoneEditText(this.fragment).getText().length() > 0) {
                        // 8 and 0 are the platform values of View.GONE and View.VISIBLE.
                        if(SmsFragment.getClearPhoneView(this.fragment).getVisibility() == 8) {
                            SmsFragment.getClearPhoneView(this.fragment).setVisibility(0);
                        }

                        // The first character of the country text, the plus sign, is dropped
                        // before validation.
                        if(ViewUtils.isPhoneValid(SmsFragment.getCountryCodeText(this.fragment).getText().subSequence(1, SmsFragment.getCountryCodeText(this.fragment).getText().length()).toString(), SmsFragment.getPhoneEditText(this.fragment).getText().toString())) {
                            // A valid number unlocks send only when no countdown is running, so
                            // typing cannot cut the sixty-second wait short.
                            if(SmsFragment.getCountDownTimer(this.fragment) == null || !SmsFragment.getCountDownTimer(this.fragment).running) {
                                SmsFragment.setSendEnabled(this.fragment, true);
                            }
                        } else if(SmsFragment.getSendCodeButton(this.fragment).isEnabled()) {
                            SmsFragment.setSendEnabled(this.fragment, false);
                        }
                    } else {
                        // An empty field hides the clear icon and locks send.
                        SmsFragment.getClearPhoneView(this.fragment).setVisibility(8);
                        if(SmsFragment.getSendCodeButton(this.fragment).isEnabled()) {
                            SmsFragment.setSendEnabled(this.fragment, false);
                        }
                    }
                }

                // Runs for a preset number too, where the code field alone decides the verify
                // state.
                SmsFragment.refreshVerifyState(this.fragment);
            }

        }

        public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    }

    /**
     * Shows the code clear icon while the field has text and hides it when empty, then
     * re-evaluates the verify button.
     */
    static final class CodeTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect quickRedirect;
        public final SmsFragment fragment;

        public CodeTextWatcher(SmsFragment fragment) {
            this.fragment = fragment;
        }

        public final void afterTextChanged(Editable editable) {
            if(PatchProxy.isSupport(new Object[]{editable}, this, quickRedirect, false, "bcc8c9899a8fbb23e40aeac93e35ad1c", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{editable}, this, quickRedirect, false, "bcc8c9899a8fbb23e40aeac93e35ad1c", new Class[]{Editable.class}, Void.TYPE);
            } else {
                if(!TextUtils.isEmpty(editable.toString())) {
                    SmsFragment.getClearCodeView(this.fragment).setVisibility(0);
                } else {
                    SmsFragment.getClearCodeView(this.fragment).setVisibility(8);
                }

                SmsFragment.refreshVerifyState(this.fragment);
            }

        }

        public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    }
}
