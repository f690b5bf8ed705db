/*
 * Sends taps on the fixed privacy row to LegalAgreementView.onPrivacyClick, which opens the
 * router's privacy policy url. buildDialog attaches it only when the AgreementInfo has no usable
 * items.
 */
package com.meituan.qcs.r.module.splash.prelegal;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PrivacyClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The view whose router and activity supply the url and the browser launch for this row.
     */
    private final LegalAgreementView owner;

    public PrivacyClickListener(LegalAgreementView legalAgreementView) {
        this.owner = legalAgreementView;
    }

    /**
     * If the Robust check claims the call, the patched listener is returned instead of a new
     * instance.
     */
    public static View.OnClickListener create(LegalAgreementView legalAgreementView) {
        Object[] objArr = {legalAgreementView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6d439cbbdd6852fe6b5b4880fb038d82", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6d439cbbdd6852fe6b5b4880fb038d82") : new PrivacyClickListener(legalAgreementView);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a7f76fd8e7bd714672fd52fa7975902f", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a7f76fd8e7bd714672fd52fa7975902f");
            return;
        }
        // The owner is passed explicitly because onPrivacyClick is static.
        LegalAgreementView.onPrivacyClick(this.owner, view);
    }
}
