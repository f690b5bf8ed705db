/*
 * Supplies a click listener tied to one FaceDetectionSubFragment2 that routes clicks to the static
 * onHelpClick with the clicked view. Both create and onClick defer to PatchProxy when it reports a
 * redirect.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ClickFragmentHandlerG implements View.OnClickListener {
    /**
     * Static, so every listener and the factory see the same value, which is read on each call.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final FaceDetectionSubFragment2 fragment;

    public ClickFragmentHandlerG(FaceDetectionSubFragment2 fragment) {

        this.fragment = fragment;
    }

    /**
     * The fragment is stored as given, so the listener keeps a strong reference to it for as long
     * as any view holds the listener.
     */
    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "dfc4ea3b9ae5f1a8047a5fb525e6a223", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "dfc4ea3b9ae5f1a8047a5fb525e6a223");
        }
        return new ClickFragmentHandlerG(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c33a7827137ad1b155d7c1309d9e6768", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c33a7827137ad1b155d7c1309d9e6768");
            // Skips onHelpClick when a redirect has already handled this click.
            return;
        }
        FaceDetectionSubFragment2.onHelpClick(fragment,view);
    }
}
