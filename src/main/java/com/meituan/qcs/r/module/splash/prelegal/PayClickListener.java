/*
 * Sends taps on the fixed pay agreement row to LegalAgreementView.onPayClick, which opens the
 * router's register agreement url. buildDialog attaches it only when the AgreementInfo has no
 * usable items.
 */
package com.meituan.qcs.r.module.splash.prelegal;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PayClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The view whose router and activity supply the url and the browser launch.
     */
    private final LegalAgreementView owner;

    public PayClickListener(LegalAgreementView legalAgreementView) {
        this.owner = legalAgreementView;
    }

    /**
     * If the Robust check claims the call, the patched listener is returned instead of a new one.
     */
    public static View.OnClickListener create(LegalAgreementView legalAgreementView) {
        Object[] objArr = {legalAgreementView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "73b395b564637368d1e9a11e360f277d", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "73b395b564637368d1e9a11e360f277d") : new PayClickListener(legalAgreementView);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "93471bbe14de69a15eec4b556a539585", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "93471bbe14de69a15eec4b556a539585");
            return;
        }
        // The owner is passed explicitly because the handler is static.
        LegalAgreementView.onPayClick(this.owner, view);
    }
}
