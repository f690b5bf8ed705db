/*
 * Creates listeners through a static factory and runs each click through a PatchProxy check before
 * the normal path. A redirect found via patchRedirect replaces both the construction in create and
 * the call in onClick.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click listener bound to one error. The text and error are fixed at creation, so every click
 * passes the same values to SubFragmentPromptCallback.
 */
public final class ClickSubFragmentErrorHandlerA implements View.OnClickListener {
    /**
     * Static, so create and all instances read the same value on every call.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final SubFragmentPromptCallback subFragment;
    private final String text;
    private final com.meituan.android.yoda.retrofit.Error error;

    public ClickSubFragmentErrorHandlerA(SubFragmentPromptCallback subFragment, String text, com.meituan.android.yoda.retrofit.Error error) {

        this.subFragment = subFragment;
        this.text = text;
        this.error = error;
    }

    /**
     * Without a redirect, each call builds a new listener, so separate errors get separate
     * listeners.
     */
    public static View.OnClickListener create(SubFragmentPromptCallback subFragment, String text, com.meituan.android.yoda.retrofit.Error error) {
        Object[] objArr = {subFragment, text, error};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "dd4354a9f70f612c1f636ec642f64346", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "dd4354a9f70f612c1f636ec642f64346");
        }
        return new ClickSubFragmentErrorHandlerA(subFragment, text, error);
    }

    @Override
    public void onClick(View view) {
        // Only the view is passed to PatchProxy here; the captured text and error stay in the
        // fields.
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1a66734b78abbde5ee719cabfd0668e", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1a66734b78abbde5ee719cabfd0668e");
            // Returning keeps onRetryErrorClick from also running after a redirected click.
            return;
        }
        SubFragmentPromptCallback.onRetryErrorClick(subFragment, text, error,view);
    }
}
