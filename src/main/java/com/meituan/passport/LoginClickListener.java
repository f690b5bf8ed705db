/*
 * Wraps a LoginActivity$3 instance as a click listener whose clicks go to the static
 * LoginActivity$3.handleLoginClick, with the stored instance and the clicked view as arguments.
 * Instances come from create, which calls the constructor unless a PatchProxy redirect returns a
 * listener instead.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    private final LoginActivity$3 target;

    public LoginClickListener(LoginActivity$3 sVar) {
        this.target = sVar;
    }

    public static View.OnClickListener create(LoginActivity$3 sVar) {
        Object[] objArr = {sVar};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "41b4f66a2b3fc802759cf3ae7c70b68f", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "41b4f66a2b3fc802759cf3ae7c70b68f") : new LoginClickListener(sVar);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // When a redirect supports onClick, handleLoginClick is not called at all.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "42f3a40e08c099436788ca81e40e2ae6", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "42f3a40e08c099436788ca81e40e2ae6");
        } else {
            LoginActivity$3.handleLoginClick(this.target, view);
        }
    }
}
