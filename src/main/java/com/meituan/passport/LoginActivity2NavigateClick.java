/*
 * Adapts a View click into a static call on LoginActivity$2. create builds a listener that holds
 * the target object and a LoginNavigateType, and onClick passes both, with the clicked view, to
 * bridge$lambda$4$LoginActivity.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.login.LoginNavigateType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginActivity2NavigateClick implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both fields are fixed at construction and passed unchanged on every click.
     */
    private final LoginActivity$2 activity;
    private final LoginNavigateType navigateType;

    public LoginActivity2NavigateClick(LoginActivity$2 activity, LoginNavigateType navigateType) {
        this.activity = activity;
        this.navigateType = navigateType;
    }

    public static View.OnClickListener create(LoginActivity$2 activity, LoginNavigateType navigateType) {
        // If PatchProxy supports a redirect for this factory, its dispatched result is returned
        // and no listener is built here.
        if (PatchProxy.isSupport(new Object[]{activity, navigateType}, null, changeQuickRedirect, true, "027e72a33ec583cee8ad3e8d39ce6c69", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity, navigateType}, null, changeQuickRedirect, true, "027e72a33ec583cee8ad3e8d39ce6c69");
        }
        return new LoginActivity2NavigateClick(activity, navigateType);
    }

    @Override
    public void onClick(View v) {
        // A supported redirect takes the click instead, and the return stops the normal call from
        // also running.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "bded43c191fd91953c4f79134245c1de", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "bded43c191fd91953c4f79134245c1de");
            return;
        }
        LoginActivity$2.bridge$lambda$4$LoginActivity(activity, navigateType, v);
    }
}
