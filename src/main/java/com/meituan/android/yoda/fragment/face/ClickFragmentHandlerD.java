/*
 * Wraps a FaceDetectionSubFragment2 in a click listener whose clicks go to the static
 * onDismissClick along with the clicked view. create and onClick consult PatchProxy via
 * patchRedirect before doing their own work.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ClickFragmentHandlerD implements View.OnClickListener {
    /**
     * Static, so a single value governs create and every listener at once.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final FaceDetectionSubFragment2 fragment;

    public ClickFragmentHandlerD(FaceDetectionSubFragment2 fragment) {

        this.fragment = fragment;
    }

    /**
     * The cast is needed because accessDispatch returns Object, and the redirected path may supply
     * a listener other than ClickFragmentHandlerD.
     */
    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3fae1a7bff442e6b6080d682fd1d9a13", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3fae1a7bff442e6b6080d682fd1d9a13");
        }
        return new ClickFragmentHandlerD(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cd460f3d1c1bde61f7ad55c75a2f0c25", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cd460f3d1c1bde61f7ad55c75a2f0c25");
            // Without this return, a redirected click would also reach onDismissClick.
            return;
        }
        FaceDetectionSubFragment2.onDismissClick(fragment,view);
    }
}
