/*
 * Sends taps on the optional fourth fixed row to LegalAgreementView.onUnexpectedClick, which opens
 * the router's default url. buildDialog adds this row only when a router exists and that url is
 * non-empty.
 */
package com.meituan.qcs.r.module.splash.prelegal;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UnexpectedClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The view whose router and activity supply the url and the browser launch for this row.
     */
    private final LegalAgreementView owner;

    public UnexpectedClickListener(LegalAgreementView legalAgreementView) {
        this.owner = legalAgreementView;
    }

    /**
     * If the Robust check claims the call, the patched listener is returned instead of a new
     * instance.
     */
    public static View.OnClickListener create(LegalAgreementView legalAgreementView) {
        Object[] objArr = {legalAgreementView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c3c56b35887b64444778f2f86db1a854", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c3c56b35887b64444778f2f86db1a854") : new UnexpectedClickListener(legalAgreementView);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "67b53866e917ed507bb1e618dfa690ea", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "67b53866e917ed507bb1e618dfa690ea");
            return;
        }
        // The owner is passed explicitly because onUnexpectedClick is static.
        LegalAgreementView.onUnexpectedClick(this.owner, view);
    }
}
