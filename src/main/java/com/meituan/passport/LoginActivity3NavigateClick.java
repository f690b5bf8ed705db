/*
 * Adapts a View click into a static call on LoginActivity$3. create builds a listener that holds
 * the target object and an ElderLoginNavigateType, and onClick passes both, with the clicked view,
 * to bridge$lambda$4$LoginActivity.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.login.ElderLoginNavigateType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginActivity3NavigateClick implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both fields are fixed at construction and passed unchanged on every click.
     */
    private final LoginActivity$3 activity;
    private final ElderLoginNavigateType navigateType;

    public LoginActivity3NavigateClick(LoginActivity$3 activity, ElderLoginNavigateType navigateType) {
        this.activity = activity;
        this.navigateType = navigateType;
    }

    public static View.OnClickListener create(LoginActivity$3 activity, ElderLoginNavigateType navigateType) {
        // If PatchProxy supports a redirect for this factory, its dispatched result is returned
        // and no listener is built here.
        if (PatchProxy.isSupport(new Object[]{activity, navigateType}, null, changeQuickRedirect, true, "2e0d0293567402df76f6aa2c950f0262", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity, navigateType}, null, changeQuickRedirect, true, "2e0d0293567402df76f6aa2c950f0262");
        }
        return new LoginActivity3NavigateClick(activity, navigateType);
    }

    @Override
    public void onClick(View v) {
        // A supported redirect takes the click instead, and the return stops the normal call from
        // also running.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3d519f21e122de7c9a75e6c8c34dcec5", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3d519f21e122de7c9a75e6c8c34dcec5");
            return;
        }
        LoginActivity$3.bridge$lambda$4$LoginActivity(activity, navigateType, v);
    }
}
