/*
 * Turns a view click into a call to LoginNavigator.handleNavigateClick, passing along the
 * navigator and navigation type fixed at construction plus the clicked view. Both the static
 * create factory and onClick first ask PatchProxy whether a patch covers them, and if so hand the
 * call to the patch instead of running their normal body.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.login.LoginNavigateType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginNavigateClickListener implements View.OnClickListener {
    private final LoginNavigator owner;
    private final LoginNavigateType navigateType;
    // Robust hot-fix hook: when a patch is installed it takes over the calls below.
    public static ChangeQuickRedirect quickRedirect;
    public LoginNavigateClickListener(LoginNavigator owner, LoginNavigateType navigateType) {
        this.owner = owner;
        this.navigateType = navigateType;
    }

    /**
     * The factory passes null as the PatchProxy target because it has no instance; a patched
     * result is cast to View.OnClickListener and returned in place of a new listener.
     */
    public static View.OnClickListener create(LoginNavigator owner, LoginNavigateType navigateType) {
        Object[] objArr = {owner, navigateType};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "03f27e0e556de3ff76839e5b54915acb", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "03f27e0e556de3ff76839e5b54915acb");
        }
        return new LoginNavigateClickListener(owner, navigateType);
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8a4d40f219987e8ede8feb751bbaa655", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8a4d40f219987e8ede8feb751bbaa655");
        } else {
            // Reached only when no patch takes over the click.
            LoginNavigator.handleNavigateClick(owner, navigateType, v);
        }
    }
}
