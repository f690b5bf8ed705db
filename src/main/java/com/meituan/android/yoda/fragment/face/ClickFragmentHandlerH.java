/*
 * Produces a click listener for a FaceDetectionSubFragment2 that hands each click and the view to
 * the static onSkipClick. A PatchProxy check via patchRedirect runs first in both the factory and
 * onClick.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ClickFragmentHandlerH implements View.OnClickListener {
    /**
     * One static value serves create and all instances, and it is read on each call.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final FaceDetectionSubFragment2 fragment;

    public ClickFragmentHandlerH(FaceDetectionSubFragment2 fragment) {

        this.fragment = fragment;
    }

    /**
     * PatchProxy gets the fragment as the sole argument, matching the parameter list, so a
     * redirect receives the same input as the constructor.
     */
    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9cfd355ef7b22485853f133277a663c0", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9cfd355ef7b22485853f133277a663c0");
        }
        return new ClickFragmentHandlerH(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9cda5028e799fc3bab59bc3b09ec25b3", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9cda5028e799fc3bab59bc3b09ec25b3");
            // Prevents onSkipClick from running after a redirected click.
            return;
        }
        FaceDetectionSubFragment2.onSkipClick(fragment,view);
    }
}
