package com.meituan.android.yoda.fragment;

import android.os.Bundle;

import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Outcome of submitting the code from handleClick. Every path hides progress. The verify button,
 * disabled at submit, is enabled again on every path except success; on error this happens only
 * when handleError does not take it.
 */
public final class VoiceFragment$5 implements ActionCallback {
    public static ChangeQuickRedirect redirectProxy;
    public final VoiceFragment fragment;

    public VoiceFragment$5(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String data, String requestCode) {
        if (PatchProxy.isSupport(new Object[]{data, requestCode}, this, redirectProxy, false, "18e0721914846e7ba245ac79a0a9814f", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, requestCode}, this, redirectProxy, false, "18e0721914846e7ba245ac79a0a9814f", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        this.fragment.hideLoading();
        // verifyListener may be null, and then the result goes nowhere beyond hiding progress.
        if (this.fragment.callback != null) {
            // After success the verify button stays disabled, so the same code cannot be submitted
            // again.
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
        // The listener is told first, and the button is enabled afterwards.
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
        this.fragment.setButtonEnabled(VoiceFragment.getVerifyButton(this.fragment), true);
    }

    @Override
    public final void onCancel(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, redirectProxy, false, "741b34f1bca217ab5f648eaf4f8ada37", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, redirectProxy, false, "741b34f1bca217ab5f648eaf4f8ada37", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.fragment.hideLoading();
        // A cancelled verification only restores the button; the typed code is kept.
        this.fragment.setButtonEnabled(VoiceFragment.getVerifyButton(this.fragment), true);
    }

    @Override
    public final void onFailure(String data, Error info) {
        if (PatchProxy.isSupport(new Object[]{data, info}, this, redirectProxy, false, "6377e571472057a63438dfc46620e1eb", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, info}, this, redirectProxy, false, "6377e571472057a63438dfc46620e1eb", new Class[]{String.class, Error.class}, Void.TYPE);
            return;
        }
        this.fragment.hideLoading();
        // A rejected code is cleared so the user types a new one. Clearing fires VoiceFragment$2,
        // whose updateVerifyButtonState disables the button again because the field is now empty.
        if (!this.fragment.handleError(data, info, true)) {
            this.fragment.setButtonEnabled(VoiceFragment.getVerifyButton(this.fragment), true);
            VoiceFragment.getCodeEditText(this.fragment).setText("");
        }
    }
}
