/*
 * Both entry points check PatchProxy via the static patchRedirect before their own work: create
 * before building a listener, and onClick before forwarding. A registered redirect takes the call
 * and the default body is skipped.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click listener that forwards every click to SubFragmentUploadFailedTask.postToHandler with the
 * captured instance and the clicked view, holding that instance for its lifetime.
 */
public final class ClickSubFragmentHandlerB implements View.OnClickListener {
    /**
     * Static, so the factory and all instances read one shared value on each call.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final SubFragmentUploadFailedTask subFragment;

    public ClickSubFragmentHandlerB(SubFragmentUploadFailedTask subFragment) {

        this.subFragment = subFragment;
    }

    /**
     * The null target and true flag mark a static call to PatchProxy, unlike onClick, which passes
     * this and false.
     */
    public static View.OnClickListener create(SubFragmentUploadFailedTask subFragment) {
        Object[] objArr = {subFragment};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9b81d80f84adea32d5e5872d09ba8942", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9b81d80f84adea32d5e5872d09ba8942");
        }
        return new ClickSubFragmentHandlerB(subFragment);
    }

    @Override
    public void onClick(View view) {
        // Only the view goes to PatchProxy; the captured subFragment stays in its field.
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4bef2a073504c9d07804eca5f2203a0d", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4bef2a073504c9d07804eca5f2203a0d");
            // Returning here keeps postToHandler from also being called for a redirected click.
            return;
        }
        SubFragmentUploadFailedTask.postToHandler(subFragment,view);
    }
}
