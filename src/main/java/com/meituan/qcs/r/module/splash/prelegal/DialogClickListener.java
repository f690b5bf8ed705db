/*
 * Routes presses on the agreement dialog's buttons to LegalAgreementView.onDialogClick. It passes
 * along the view that built the dialog, so that view's presenter, observers and activity decide
 * between agreeing and exiting.
 */
package com.meituan.qcs.r.module.splash.prelegal;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The view whose state the button handler acts on; it is set once at construction and the same
     * instance serves every button of one dialog.
     */
    private final LegalAgreementView owner;

    public DialogClickListener(LegalAgreementView legalAgreementView) {
        this.owner = legalAgreementView;
    }

    /**
     * Used by buildDialog to get the listener. If the Robust check claims the call, the patched
     * result is returned instead of a new instance.
     */
    public static DialogInterface.OnClickListener create(LegalAgreementView legalAgreementView) {
        Object[] objArr = {legalAgreementView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "50498a50fe1d71764c1d92db5c4ae4f2", 4611686018427387904L) ? (DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "50498a50fe1d71764c1d92db5c4ae4f2") : new DialogClickListener(legalAgreementView);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Object[] objArr = {dialogInterface, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9089170afbf71a33b06eb9ae09463439", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9089170afbf71a33b06eb9ae09463439");
            return;
        }
        // The owner is passed explicitly because onDialogClick is static and takes the view as its
        // first argument.
        LegalAgreementView.onDialogClick(this.owner, dialogInterface, i);
    }
}
