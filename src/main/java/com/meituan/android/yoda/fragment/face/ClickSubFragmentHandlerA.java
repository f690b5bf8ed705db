/*
 * Supplies one listener per call to create and lets PatchProxy, through the static patchRedirect,
 * replace either the factory result or the click handling. Without a redirect, construction and
 * forwarding proceed directly.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click listener that forwards every click to SubFragmentUploadFailedTask.onCancelClick with the
 * captured instance and the clicked view, holding that instance for its lifetime.
 */
public final class ClickSubFragmentHandlerA implements View.OnClickListener {
    /**
     * A single static value shared by create and every instance, read on each call.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final SubFragmentUploadFailedTask subFragment;

    public ClickSubFragmentHandlerA(SubFragmentUploadFailedTask subFragment) {

        this.subFragment = subFragment;
    }

    /**
     * The cast is needed because accessDispatch returns Object; with a redirect, the result need
     * not be a ClickSubFragmentHandlerA.
     */
    public static View.OnClickListener create(SubFragmentUploadFailedTask subFragment) {
        Object[] objArr = {subFragment};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8e563b7a9f2e49b4696a3fe888e0211d", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8e563b7a9f2e49b4696a3fe888e0211d");
        }
        return new ClickSubFragmentHandlerA(subFragment);
    }

    @Override
    public void onClick(View view) {
        // PatchProxy receives the clicked view as the only argument, with this as the target,
        // because the call is an instance method.
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d58f12c848cb44c1e57557f3ebe3850d", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d58f12c848cb44c1e57557f3ebe3850d");
            // The return prevents onCancelClick from also running after a redirect.
            return;
        }
        SubFragmentUploadFailedTask.onCancelClick(subFragment,view);
    }
}
