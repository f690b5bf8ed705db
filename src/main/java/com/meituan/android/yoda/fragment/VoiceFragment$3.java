package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Answer to the call request sent by requestVoiceCode.
 */
public class VoiceFragment$3 implements ResultCallback<YodaResult> {
    public static ChangeQuickRedirect redirectProxy;
    public final VoiceFragment fragment;

    public VoiceFragment$3(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String json, @NonNull YodaResult data) {
        if (PatchProxy.isSupport(new Object[]{json, data}, this, redirectProxy, false, "147f6b7c90ffed28bc53956650f398b9", 4611686018427387904L, new Class[]{String.class, YodaResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json, data}, this, redirectProxy, false, "147f6b7c90ffed28bc53956650f398b9", new Class[]{String.class, YodaResult.class}, Void.TYPE);
            return;
        }
        // Progress is hidden on every path, including when the activity is gone.
        this.fragment.hideLoading();
        if (!this.fragment.isFinishing()) {
            ViewUtils.showToast(this.fragment.getActivity(), R.string.yoda_sms_send_confirm_complete_tip);
            // The 60 s countdown starts before focus moves to the code field, and a task is posted
            // 200 ms later.
            VoiceFragment.startCountDown(this.fragment);
            VoiceFragment.getCodeEditText(this.fragment).requestFocus();
            VoiceFragment.showTipAfterSend(this.fragment);
            this.fragment.runDelayed(VoiceCodeKeyboardRunnable.create(this), 200L);
        }
    }

    /**
     * Shows the keyboard for the code field.
     */
    public static void showCodeKeyboard(VoiceFragment$3 callback) {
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
        // If handleError takes the error, nothing more happens and sending stays disabled.
        // Otherwise a server request code goes through verifyWithRequestCode, and without one
        // sending is re-enabled for a manual retry.
        if (!this.fragment.handleError(json, error, true) && !this.fragment.isFinishing()) {
            if (!TextUtils.isEmpty(error.requestCode)) {
                VoiceFragment.verifyWithRequestCode(this.fragment, error.requestCode);
            } else {
                VoiceFragment.callSetSendButtonEnabled(this.fragment, true);
            }
        }
    }
}
