/*
 * Adapts a View click into a static call on LoginActivity$3. create wraps the given object in a
 * listener, and onClick passes it and the clicked view to bridge$lambda$2$LoginActivity.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginActivity3OnClickC implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final LoginActivity$3 activity;

    public LoginActivity3OnClickC(LoginActivity$3 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LoginActivity$3 activity) {
        // When PatchProxy supports a redirect for this factory, its dispatched result is returned
        // in place of a new listener.
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "ca0f6814f36dbd76eab56e633652dafa", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "ca0f6814f36dbd76eab56e633652dafa");
        }
        return new LoginActivity3OnClickC(activity);
    }

    @Override
    public void onClick(View v) {
        // A supported redirect handles the click, and the return keeps the normal call from
        // running as well.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7d18b4ab88585ffd7d8c39935f01aded", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7d18b4ab88585ffd7d8c39935f01aded");
            return;
        }
        LoginActivity$3.bridge$lambda$2$LoginActivity(activity, v);
    }
}
