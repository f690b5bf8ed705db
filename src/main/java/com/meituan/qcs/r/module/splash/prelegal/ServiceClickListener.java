/*
 * Sends taps on the fixed service agreement row to LegalAgreementView.onServiceClick, which opens
 * the router's service agreement url. buildDialog attaches it only when the AgreementInfo has no
 * usable items.
 */
package com.meituan.qcs.r.module.splash.prelegal;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ServiceClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The view whose router and activity supply the url and the browser launch for this row.
     */
    private final LegalAgreementView owner;

    public ServiceClickListener(LegalAgreementView legalAgreementView) {
        this.owner = legalAgreementView;
    }

    /**
     * If the Robust check claims the call, the patched listener is returned instead of a new
     * instance.
     */
    public static View.OnClickListener create(LegalAgreementView legalAgreementView) {
        Object[] objArr = {legalAgreementView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "aa74283a4403b1ee3a302a7fd1c56bdf", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "aa74283a4403b1ee3a302a7fd1c56bdf") : new ServiceClickListener(legalAgreementView);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f389f30d28a923ab49887ef7a37c9759", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f389f30d28a923ab49887ef7a37c9759");
            return;
        }
        // The owner is passed explicitly because onServiceClick is static.
        LegalAgreementView.onServiceClick(this.owner, view);
    }
}
