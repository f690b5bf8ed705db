/*
 * Makes a click listener bound to one FaceDetectionSubFragment2 that passes it and the clicked
 * view to the static onBackClick. The factory and the click method each check PatchProxy first,
 * and skip their own body when a redirect answers.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ClickFragmentHandlerC implements View.OnClickListener {
    /**
     * Shared by the factory and all instances, and read on every call.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final FaceDetectionSubFragment2 fragment;

    public ClickFragmentHandlerC(FaceDetectionSubFragment2 fragment) {

        this.fragment = fragment;
    }

    /**
     * When PatchProxy.isSupport is false, a new listener is built each time, so two calls never
     * share an instance.
     */
    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a161ad24f6fcafed13212eb73c1b22f3", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a161ad24f6fcafed13212eb73c1b22f3");
        }
        return new ClickFragmentHandlerC(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c9f871889789100b8e5763da250662ad", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c9f871889789100b8e5763da250662ad");
            // Returning here stops onBackClick from running after a redirected click.
            return;
        }
        FaceDetectionSubFragment2.onBackClick(fragment,view);
    }
}
