/*
 * Adapts a View click into a static call on LoginActivity$3. create wraps the given object in a
 * listener, and onClick passes it and the clicked view to bridge$lambda$3$LoginActivity.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginActivity3OnClickD implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final LoginActivity$3 activity;

    public LoginActivity3OnClickD(LoginActivity$3 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LoginActivity$3 activity) {
        // If PatchProxy supports a redirect for this factory, the redirect's result is returned
        // instead of a new listener.
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "e0448fc04c011ee2de71b69d0178c10e", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "e0448fc04c011ee2de71b69d0178c10e");
        }
        return new LoginActivity3OnClickD(activity);
    }

    @Override
    public void onClick(View v) {
        // A supported redirect handles the click, and the early return skips the normal call.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "74fe14be2a7ea8d4ebad1e17032a7c87", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "74fe14be2a7ea8d4ebad1e17032a7c87");
            return;
        }
        LoginActivity$3.bridge$lambda$3$LoginActivity(activity, v);
    }
}
