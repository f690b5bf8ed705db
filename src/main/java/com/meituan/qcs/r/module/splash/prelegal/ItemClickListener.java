/*
 * Ties one server-supplied agreement row to the view that built it, so a tap on that row opens the
 * row's own url. buildDialog creates one such listener for each item in the AgreementInfo list,
 * which keeps every row bound to its own item.
 */
package com.meituan.qcs.r.module.splash.prelegal;

import android.view.View;

import com.meituan.qcs.r.module.splash.model.AgreementInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Supplies both the text and the url handed to openUrl on click; a null or empty url makes the
     * tap do nothing.
     */
    private final AgreementInfo.AgreementItem item;
    private final LegalAgreementView owner;

    public ItemClickListener(LegalAgreementView legalAgreementView, AgreementInfo.AgreementItem agreementItem) {
        this.owner = legalAgreementView;
        this.item = agreementItem;
    }

    /**
     * Called once for each item in buildDialog's loop. If the Robust check claims the call, the
     * patched listener is returned instead.
     */
    public static View.OnClickListener create(LegalAgreementView legalAgreementView, AgreementInfo.AgreementItem agreementItem) {
        Object[] objArr = {legalAgreementView, agreementItem};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7765b7a41187a2ae233009b3b874c40f", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7765b7a41187a2ae233009b3b874c40f") : new ItemClickListener(legalAgreementView, agreementItem);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "63654cc29762b81a3ac1af0878ec110c", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "63654cc29762b81a3ac1af0878ec110c");
            return;
        }
        // Delegates to the static handler, passing the owner explicitly, so all link opening stays
        // inside LegalAgreementView.
        LegalAgreementView.onItemClick(this.owner, this.item, view);
    }
}
