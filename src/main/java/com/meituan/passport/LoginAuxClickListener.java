/*
 * Adapts a LoginActivity$3 instance to View.OnClickListener. The instance is fixed at
 * construction, and each click passes it, with the clicked view, to the static
 * LoginActivity$3.handleAuxClick. create is the factory; unless a redirect takes over, it just
 * calls the constructor.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginAuxClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    private final LoginActivity$3 target;

    public LoginAuxClickListener(LoginActivity$3 sVar) {
        this.target = sVar;
    }

    public static View.OnClickListener create(LoginActivity$3 sVar) {
        Object[] objArr = {sVar};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "18c170d94a8fd25b1245fea54c2aaf12", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "18c170d94a8fd25b1245fea54c2aaf12") : new LoginAuxClickListener(sVar);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // A redirect that supports this method replaces the forward to handleAuxClick entirely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f8fdf3b1b109c97c5e8fd8f8de6b1d62", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f8fdf3b1b109c97c5e8fd8f8de6b1d62");
        } else {
            LoginActivity$3.handleAuxClick(this.target, view);
        }
    }
}
