/*
 * Creates a listener that forwards each click, with its fragment, to the static
 * FaceDetectionSubFragment2.onContinueClick. Before the normal path, both the factory and onClick
 * let PatchProxy take the call if a redirect is registered.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ClickFragmentHandlerE implements View.OnClickListener {
    /**
     * One static slot shared by create and all instances; it is read each time rather than cached.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final FaceDetectionSubFragment2 fragment;

    public ClickFragmentHandlerE(FaceDetectionSubFragment2 fragment) {

        this.fragment = fragment;
    }

    /**
     * The null target and true flag passed to PatchProxy mark this as a static call, unlike
     * onClick, which passes this and false.
     */
    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d7e3cfee86e68d6003a19d1c01e9a527", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d7e3cfee86e68d6003a19d1c01e9a527");
        }
        return new ClickFragmentHandlerE(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7b7ade4fe0328f25323c52aa78c0b62a", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7b7ade4fe0328f25323c52aa78c0b62a");
            // The early return keeps onContinueClick from also running after a redirect.
            return;
        }
        FaceDetectionSubFragment2.onContinueClick(fragment,view);
    }
}
