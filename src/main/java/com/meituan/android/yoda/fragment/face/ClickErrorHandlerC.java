/*
 * Builds a click listener that holds a fragment, a text and an Error, and on each click passes all
 * three plus the clicked view to the static FaceDetectionSubFragment2.onErrorRetryClick. Both
 * create and onClick first ask PatchProxy, through patchRedirect, whether a replacement is
 * registered. If one is, its result is used and the normal body is skipped.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ClickErrorHandlerC implements View.OnClickListener {
    /**
     * Static, so create and every instance share one value, and each call reads it fresh.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final FaceDetectionSubFragment2 fragment;
    private final String text;
    private final com.meituan.android.yoda.retrofit.Error error;

    public ClickErrorHandlerC(FaceDetectionSubFragment2 fragment, String text, com.meituan.android.yoda.retrofit.Error error) {

        this.fragment = fragment;
        this.text = text;
        this.error = error;
    }

    /**
     * Returns the interface type, because when PatchProxy.isSupport is true the caller gets
     * whatever accessDispatch returns, not a new ClickErrorHandlerC.
     */
    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment, String text, com.meituan.android.yoda.retrofit.Error error) {
        Object[] objArr = {fragment, text, error};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "fd581bb45d8715a39cc8cc03a0b4e47d", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "fd581bb45d8715a39cc8cc03a0b4e47d");
        }
        return new ClickErrorHandlerC(fragment, text, error);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1a48ac4b838601c9ffee62efa21cafda", 4611686018427387906L)) {
            // The return right after dispatch keeps onErrorRetryClick from also running for this
            // click.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1a48ac4b838601c9ffee62efa21cafda");
            return;
        }
        // text and error are fixed at construction, so repeated clicks on one listener pass
        // identical values.
        FaceDetectionSubFragment2.onErrorRetryClick(fragment, text, error, view);
    }
}
