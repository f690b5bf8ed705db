/*
 * Adapts a View click into a static call on LoginActivity$2. create wraps the given object in a
 * listener, and onClick passes it and the clicked view to bridge$lambda$2$LoginActivity.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginActivity2OnClickC implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final LoginActivity$2 activity;

    public LoginActivity2OnClickC(LoginActivity$2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LoginActivity$2 activity) {
        // If PatchProxy supports a redirect for this factory, its dispatched result is returned in
        // place of a new listener.
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "261d58312dd6a3345dc9f9bfab052c5e", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "261d58312dd6a3345dc9f9bfab052c5e");
        }
        return new LoginActivity2OnClickC(activity);
    }

    @Override
    public void onClick(View v) {
        // A supported redirect takes the click instead, and the return keeps the normal call from
        // also running.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2993e49a0eb5d409fdb21346480ff3b2", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2993e49a0eb5d409fdb21346480ff3b2");
            return;
        }
        LoginActivity$2.bridge$lambda$2$LoginActivity(activity, v);
    }
}
