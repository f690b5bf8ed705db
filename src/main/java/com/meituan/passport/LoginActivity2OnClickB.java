/*
 * Adapts a View click into a static call on LoginActivity$2. create wraps the given object in a
 * listener, and onClick passes it and the clicked view to bridge$lambda$1$LoginActivity.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginActivity2OnClickB implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor and handed to every click.
     */
    private final LoginActivity$2 activity;

    public LoginActivity2OnClickB(LoginActivity$2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LoginActivity$2 activity) {
        // When PatchProxy supports a redirect for this factory, the redirect's result is returned
        // instead of a new listener.
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "aca2e1357e79a72cac427806ec01132b", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "aca2e1357e79a72cac427806ec01132b");
        }
        return new LoginActivity2OnClickB(activity);
    }

    @Override  // android.view.View.OnClickListener
    public void onClick(View v) {
        // A supported redirect handles the click, and the early return skips the normal call.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a5f1b83df0fec77de7589ff97d3818e5", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a5f1b83df0fec77de7589ff97d3818e5");
            return;
        }
        LoginActivity$2.bridge$lambda$1$LoginActivity(activity, v);
    }
}
