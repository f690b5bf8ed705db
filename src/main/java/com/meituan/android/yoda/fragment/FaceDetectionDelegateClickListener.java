/*
 * Wraps a FacePromptCallback in a View.OnClickListener that forwards each click to a static
 * handler on that class. create builds the listener unless a Robust patch supplies one, and
 * onClick likewise lets a patch replace the forwarding call. Both methods read the shared static
 * changeQuickRedirect on every call.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Passes each click to the static onDelegateClick of the held FacePromptCallback. That
 * object stays reachable as long as a view holds this listener.
 */
public final class FaceDetectionDelegateClickListener implements android.view.View.OnClickListener {
    /**
     * Public and non-final, so code outside this class can assign it. create and onClick read it
     * at call time rather than caching it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FacePromptCallback fragment;

    public FaceDetectionDelegateClickListener(FacePromptCallback fragment) {
        this.fragment = fragment;
    }

    public static android.view.View.OnClickListener create(FacePromptCallback fragment) {
        android.view.View.OnClickListener onClickListener;
        Object[] args = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionDelegateClickListener.changeQuickRedirect;
        // Robust hot-patch hook: a loaded patch takes over this method
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "555f10a23632b14a110a22cc921a982c", 4611686018427387904L)) {
            // The patch's return value is cast, so a patch that returns anything other than an
            // OnClickListener fails here with a ClassCastException.
            onClickListener = (android.view.View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "555f10a23632b14a110a22cc921a982c");
        } else {
            onClickListener = new FaceDetectionDelegateClickListener(fragment);
        }
        return onClickListener;
    }

    @Override
    public void onClick(android.view.View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionDelegateClickListener.changeQuickRedirect;
        // This call passes this and false, where create passes null and true, matching an instance
        // method versus a static one. When a patch is reported, the call to onDelegateClick is
        // skipped entirely.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e67d0883f0c1bdb0bbf0578d9d4f4db8", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e67d0883f0c1bdb0bbf0578d9d4f4db8");
        } else {
            com.meituan.android.yoda.fragment.FacePromptCallback.onDelegateClick(this.fragment, view);
        }
    }
}
