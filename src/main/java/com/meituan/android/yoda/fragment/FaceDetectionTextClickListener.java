/*
 * Click listener that keeps a FacePromptCallback and a string and, on each click, calls the static
 * FacePromptCallback.onTextClick with them and the clicked view. It has the same shape as
 * FaceDetectionTextArgClickListener but calls onTextClick instead. create and onClick both consult
 * PatchProxy with the shared static changeQuickRedirect, and when a Robust patch is reported it
 * takes the place of the normal path.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionTextClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FacePromptCallback fragment;
    private final java.lang.String text;

    public FaceDetectionTextClickListener(FacePromptCallback fragment, java.lang.String text) {
        this.fragment = fragment;
        this.text = text;
    }

    public static android.view.View.OnClickListener create(FacePromptCallback fragment, java.lang.String text) {
        android.view.View.OnClickListener onClickListener;
        Object[] args = new Object[]{fragment, text};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionTextClickListener.changeQuickRedirect;
        // Robust hot-patch hook: a loaded patch takes over this method
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1fa1ee536ca733045ad81dd23792a8a3", 4611686018427387904L)) {
            onClickListener = (android.view.View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1fa1ee536ca733045ad81dd23792a8a3");
        } else {
            // Each call builds a new instance, so listeners are never cached or reused.
            onClickListener = new FaceDetectionTextClickListener(fragment, text);
        }
        return onClickListener;
    }

    @Override
    public void onClick(android.view.View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionTextClickListener.changeQuickRedirect;
        // When a patch is reported, onTextClick is not called. The patch dispatch receives only
        // the view in args, while fragment and text remain reachable through the this argument.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4a4ce3122cee1a4ebf14a9367eceff2b", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4a4ce3122cee1a4ebf14a9367eceff2b");
        } else {
            com.meituan.android.yoda.fragment.FacePromptCallback.onTextClick(this.fragment, this.text, view);
        }
    }
}
