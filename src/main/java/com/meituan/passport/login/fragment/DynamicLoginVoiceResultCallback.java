/*
 * Implements the VoiceConfirmDialogFragment listener by passing the confirmed string to
 * DynamicAccountLoginFragment.onVoiceResult. Its shape matches DynamicLoginVoiceCodeCallback, and
 * only the fragment handler it calls differs.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.dialogs.VoiceConfirmDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicLoginVoiceResultCallback implements VoiceConfirmDialogFragment.VoiceCodeListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final DynamicAccountLoginFragment fragment;

    public DynamicLoginVoiceResultCallback(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Lets an installed Robust patch supply the listener; without one, each call creates a new
     * callback around the fragment.
     */
    public static VoiceConfirmDialogFragment.VoiceCodeListener create(DynamicAccountLoginFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "f8cde69bbe3696923623c5afa9e0e7d4", 4611686018427387904L)) {
            return (VoiceConfirmDialogFragment.VoiceCodeListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "f8cde69bbe3696923623c5afa9e0e7d4");
        }
        return new DynamicLoginVoiceResultCallback(fragment);
    }

    /**
     * Exactly one of the patched dispatch or onVoiceResult runs per confirmation, and the string
     * is not validated on either path.
     */
    @Override
    public void onConfirm(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "a3564af226ba621a8c6586b8a9865776", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "a3564af226ba621a8c6586b8a9865776");
        } else {
            DynamicAccountLoginFragment.onVoiceResult(fragment, code);
        }
    }
}
