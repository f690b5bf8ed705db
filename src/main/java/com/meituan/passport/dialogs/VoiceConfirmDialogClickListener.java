/*
 * Turns a DialogInterface button press into a call to
 * VoiceConfirmDialogFragment.onDialogButtonClick. Unlike the View listeners, this callback
 * receives both the dialog and an int code, and it forwards both unchanged along with the stored
 * fragment. Instances come from create, and each press checks the Robust patch hook first.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VoiceConfirmDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The fragment given every forwarded button press; it is final, so one listener always reports
     * to the same fragment.
     */
    private final VoiceConfirmDialogFragment fragment;

    public VoiceConfirmDialogClickListener(final VoiceConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(final VoiceConfirmDialogFragment fragment) {
        // If the patch hook claims this factory, its dispatched result is cast and returned in
        // place of a new listener.
        if (PatchProxy.isSupport(new Object[]{fragment}, null, redirect, true, "1dce35fbdb55c5131fa8848ec213feb7", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, redirect, true, "1dce35fbdb55c5131fa8848ec213feb7");
        }
        return new VoiceConfirmDialogClickListener(fragment);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int code) {
        // The int code is boxed into an Integer because the patch hook takes its arguments as an
        // Object array; a code of 0 is boxed and passed like any other value.
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(code)}, this, redirect, false, "105406c59673444f98c0079dea1a5465", 4611686018427387904L)) {
            // A patched body runs instead, and the return keeps the original forward from also
            // running.
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(code)}, this, redirect, false, "105406c59673444f98c0079dea1a5465");
            return;
        }
        // The code is forwarded as the primitive int, so only the patch path sees the boxed copy.
        VoiceConfirmDialogFragment.onDialogButtonClick(this.fragment, dialog, code);
    }
}
