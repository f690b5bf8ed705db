/*
 * Binds a FaceDetectionSubFragment2 to a click listener that calls the static onSwitchClick with
 * it and the clicked view. Each entry point first lets PatchProxy divert the call through the
 * shared patchRedirect.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ClickFragmentHandlerF implements View.OnClickListener {
    /**
     * Static and shared by the factory and every instance; it is read on each call.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final FaceDetectionSubFragment2 fragment;

    public ClickFragmentHandlerF(FaceDetectionSubFragment2 fragment) {

        this.fragment = fragment;
    }

    /**
     * Without a redirect this yields a fresh ClickFragmentHandlerF; with one, it yields whatever
     * accessDispatch returns, cast to the listener type.
     */
    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c69ea3d6742c3afbf6f64e01a7dc82be", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c69ea3d6742c3afbf6f64e01a7dc82be");
        }
        return new ClickFragmentHandlerF(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b735de3a831f3e48f14a10bbfc4ed756", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b735de3a831f3e48f14a10bbfc4ed756");
            // Returning here keeps onSwitchClick from also running for the same click.
            return;
        }
        FaceDetectionSubFragment2.onSwitchClick(fragment,view);
    }
}
