package com.meituan.android.yoda.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Watches the phone field. The clear icon and send button checks apply only while no
 * server-provided mobile is set; the verify button is refreshed on every change.
 */
public final class VoiceFragment$1 implements TextWatcher {
    public static ChangeQuickRedirect redirectProxy;
    public final VoiceFragment fragment;

    public VoiceFragment$1(VoiceFragment fragment) {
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
                // 8 is View.GONE and 0 is VISIBLE. The clear icon shows as soon as any text
                // exists.
                if (VoiceFragment.getClearPhoneView(this.fragment).getVisibility() == 8) {
                    VoiceFragment.getClearPhoneView(this.fragment).setVisibility(0);
                }
                if (ViewUtils.isPhoneValid("86", VoiceFragment.getPhoneEditText(this.fragment).getText().toString())) {
                    // A valid number does not enable sending while a countdown runs, so editing
                    // cannot skip the 60 s wait.
                    if (VoiceFragment.getCountDownTimer(this.fragment) == null || !VoiceFragment.getCountDownTimer(this.fragment).running) {
                        VoiceFragment.callSetSendButtonEnabled(this.fragment, true);
                    }
                } else if (VoiceFragment.getSendCodeButton(this.fragment).isEnabled()) {
                    VoiceFragment.callSetSendButtonEnabled(this.fragment, false);
                }
            } else {
                VoiceFragment.getClearPhoneView(this.fragment).setVisibility(8);
                if (VoiceFragment.getSendCodeButton(this.fragment).isEnabled()) {
                    VoiceFragment.callSetSendButtonEnabled(this.fragment, false);
                }
            }
        }
        VoiceFragment.callUpdateVerifyButtonState(this.fragment);
    }
}
