/*
 * Pairs a FacePromptCallback with a string and, on each click, hands both plus the clicked view to
 * the static FacePromptCallback.onTextArgClick. create and onClick each check PatchProxy first, so
 * a loaded Robust patch can supply the listener or replace the click handling.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click listener that keeps a FacePromptCallback and a string, and passes each click to
 * the static onTextArgClick.
 */
public final class FaceDetectionTextArgClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FacePromptCallback fragment;
    /**
     * Stored unchanged and passed along on every click, with no null or empty check made here.
     */
    private final java.lang.String text;

    public FaceDetectionTextArgClickListener(FacePromptCallback fragment, java.lang.String text) {
        this.fragment = fragment;
        this.text = text;
    }

    public static android.view.View.OnClickListener create(FacePromptCallback fragment, java.lang.String text) {
        android.view.View.OnClickListener onClickListener;
        // Arguments are packed in parameter order, fragment then text, so a patch receives them in
        // the same order the constructor takes them.
        Object[] args = new Object[]{fragment, text};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionTextArgClickListener.changeQuickRedirect;
        // Robust hot-patch hook: a loaded patch takes over this method
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a14967a0779347bab6058f7e30a245f2", 4611686018427387904L)) {
            onClickListener = (android.view.View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a14967a0779347bab6058f7e30a245f2");
        } else {
            onClickListener = new FaceDetectionTextArgClickListener(fragment, text);
        }
        return onClickListener;
    }

    @Override
    public void onClick(android.view.View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionTextArgClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "70015417df70e19102a3977ea3a69dc1", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "70015417df70e19102a3977ea3a69dc1");
        } else {
            // The view passed is the one that was clicked. One listener instance set on several
            // views therefore reports each view as its own source, while fragment and text stay
            // the same.
            com.meituan.android.yoda.fragment.FacePromptCallback.onTextArgClick(this.fragment, this.text, view);
        }
    }
}
