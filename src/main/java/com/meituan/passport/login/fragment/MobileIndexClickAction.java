/*
 * Wraps a MobileIndexFragment as a ClickAction. Clicks go to MobileIndexFragment.onClickAction
 * with the bound fragment and the clicked view, or to a Robust patch when one is installed.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MobileIndexClickAction implements ClickAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final MobileIndexFragment fragment;

    public MobileIndexClickAction(MobileIndexFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the patch's ClickAction when Robust has one for this factory, else a new instance.
     */
    public static ClickAction create(MobileIndexFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "f71f66fa229c3f01d9fdbbf17391d75c", 4611686018427387904L)) {
            return (ClickAction) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "f71f66fa229c3f01d9fdbbf17391d75c");
        }
        return new MobileIndexClickAction(fragment);
    }

    /**
     * The patched path and the fragment path exclude each other, so a patch fully replaces
     * onClickAction for this click.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f1551c4bd825434f86b9adb47d523ac6", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f1551c4bd825434f86b9adb47d523ac6");
        } else {
            MobileIndexFragment.onClickAction(fragment, view);
        }
    }
}
