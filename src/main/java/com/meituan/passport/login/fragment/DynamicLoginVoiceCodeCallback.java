/*
 * Listens for a confirmation from VoiceConfirmDialogFragment and passes the confirmed code string
 * to DynamicAccountLoginFragment.onVoiceCode. DynamicLoginVoiceResultCallback implements the same
 * listener but routes to onVoiceResult, so the instance given to a dialog decides which handler
 * runs.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.dialogs.VoiceConfirmDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicLoginVoiceCodeCallback implements VoiceConfirmDialogFragment.VoiceCodeListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final DynamicAccountLoginFragment fragment;

    public DynamicLoginVoiceCodeCallback(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Defers to an installed Robust patch; otherwise returns a new callback bound to the fragment.
     */
    public static VoiceConfirmDialogFragment.VoiceCodeListener create(DynamicAccountLoginFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "14488e2b34553a6b02603f8a47f76c0b", 4611686018427387904L)) {
            return (VoiceConfirmDialogFragment.VoiceCodeListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "14488e2b34553a6b02603f8a47f76c0b");
        }
        return new DynamicLoginVoiceCodeCallback(fragment);
    }

    /**
     * The code string is forwarded exactly as received, with no empty or null check here; a patch,
     * when present, receives it instead.
     */
    @Override
    public void onConfirm(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "fa1884e2e48cc050286bfafbf403f65b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "fa1884e2e48cc050286bfafbf403f65b");
        } else {
            DynamicAccountLoginFragment.onVoiceCode(fragment, code);
        }
    }
}
