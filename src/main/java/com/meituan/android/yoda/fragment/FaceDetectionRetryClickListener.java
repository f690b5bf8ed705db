/*
 * Builds a click listener bound to one FacePromptCallback and, on each click, forwards that
 * callback and the clicked view to a static handler on FacePromptCallback. Both the factory and
 * onClick first ask PatchProxy whether a Robust patch covers them, and if so they use the patch's
 * result or action instead.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click listener that holds only a FacePromptCallback and passes each click to its
 * static onSecondClick.
 */
public final class FaceDetectionRetryClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and set once, so every click reaches the handler with the same callback instance. It
     * is not null-checked, so a null passed to create is kept as is.
     */
    private final FacePromptCallback fragment;

    public FaceDetectionRetryClickListener(FacePromptCallback fragment) {
        this.fragment = fragment;
    }

    public static android.view.View.OnClickListener create(FacePromptCallback fragment) {
        android.view.View.OnClickListener onClickListener;
        Object[] args = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionRetryClickListener.changeQuickRedirect;
        // Robust hot-patch hook: a loaded patch takes over this method
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "8eb0c4ebc74e2a561ba833f63ea1751c", 4611686018427387904L)) {
            onClickListener = (android.view.View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "8eb0c4ebc74e2a561ba833f63ea1751c");
        } else {
            // Reached only when no patch is reported. The public constructor gives the same result
            // but skips the patch check.
            onClickListener = new FaceDetectionRetryClickListener(fragment);
        }
        return onClickListener;
    }

    @Override
    public void onClick(android.view.View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionRetryClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "556e30584df0f479163a33c6a8376ce7", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "556e30584df0f479163a33c6a8376ce7");
        } else {
            com.meituan.android.yoda.fragment.FacePromptCallback.onSecondClick(this.fragment, view);
        }
    }
}
