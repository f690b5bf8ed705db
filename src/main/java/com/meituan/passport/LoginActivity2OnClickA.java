/*
 * Adapts a View click into a static call on LoginActivity$2. create wraps the given object in a
 * listener, and onClick passes it and the clicked view to bridge$lambda$0$LoginActivity.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginActivity2OnClickA implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final LoginActivity$2 activity;

    public LoginActivity2OnClickA(LoginActivity$2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LoginActivity$2 activity) {
        // When PatchProxy supports a redirect for this factory, its dispatched result is returned
        // in place of a new listener.
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "70b62bfcff281237c50f68b07007453b", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "70b62bfcff281237c50f68b07007453b");
        }
        return new LoginActivity2OnClickA(activity);
    }

    @Override
    public void onClick(View v) {
        // A supported redirect handles the click, and the return keeps the normal call from
        // running as well.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "50f21f5552931db43489bfe64abcac81", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "50f21f5552931db43489bfe64abcac81");
            return;
        }
        LoginActivity$2.bridge$lambda$0$LoginActivity(activity, v);
    }
}
