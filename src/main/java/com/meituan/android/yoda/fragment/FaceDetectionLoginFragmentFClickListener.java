/*
 * Forwards every click to FaceDetectionLoginFragment.onExitClicked for the fragment stored at
 * construction, passing the view as the second argument. Both creation through lambdaFactory$ and
 * each click can be taken over by a PatchProxy redirect.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentFClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed for the listener's lifetime, so each click goes to the same fragment.
     */
    private final FaceDetectionLoginFragment arg$1;

    public FaceDetectionLoginFragmentFClickListener(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.arg$1 = faceDetectionLoginFragment;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "a8498632a401a0c0126e4d683b32612d", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "a8498632a401a0c0126e4d683b32612d") : new FaceDetectionLoginFragmentFClickListener(faceDetectionLoginFragment);
    }

    @Override
    public void onClick(View view) {
        // A supported redirect receives the view and runs instead; otherwise the fragment and view
        // go on to onExitClicked unchanged.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "47de0112518afc70e62a80a15926640c", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "47de0112518afc70e62a80a15926640c");
        } else {
            FaceDetectionLoginFragment.onExitClicked(this.arg$1, view);
        }
    }
}
