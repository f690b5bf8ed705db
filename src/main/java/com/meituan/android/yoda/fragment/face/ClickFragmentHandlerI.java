/*
 * Turns a FaceDetectionSubFragment2 into a click listener that calls the static onNextClick with
 * it and the clicked view. Before their own work, create and onClick each give PatchProxy the
 * chance to take over.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ClickFragmentHandlerI implements View.OnClickListener {
    /**
     * Static and shared by the factory and every instance; it is read on each call.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final FaceDetectionSubFragment2 fragment;

    public ClickFragmentHandlerI(FaceDetectionSubFragment2 fragment) {

        this.fragment = fragment;
    }

    /**
     * The result is typed as View.OnClickListener, so callers must not assume it is a
     * ClickFragmentHandlerI, since the redirected path may return another object.
     */
    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6cd0e14923b24c57a02ae30e490b6477", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6cd0e14923b24c57a02ae30e490b6477");
        }
        return new ClickFragmentHandlerI(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4b4cf4fb29eeccf3fa1cf5dcb71a25f6", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4b4cf4fb29eeccf3fa1cf5dcb71a25f6");
            // Stops onNextClick from running once a redirect has handled the click.
            return;
        }
        FaceDetectionSubFragment2.onNextClick(fragment,view);
    }
}
