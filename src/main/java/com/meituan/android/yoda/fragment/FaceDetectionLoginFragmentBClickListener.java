/*
 * Turns clicks into calls of FaceDetectionLoginFragment.onButtonClicked for the fragment captured
 * when the listener was made, passing the clicked view along. A PatchProxy redirect can take over
 * creation in lambdaFactory$ and each click.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentBClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final, so a listener targets the same fragment for its whole life.
     */
    private final FaceDetectionLoginFragment arg$1;

    public FaceDetectionLoginFragmentBClickListener(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.arg$1 = faceDetectionLoginFragment;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        // The factory passes null as the target and true as the fourth argument, where onClick
        // passes this and false, because the factory runs without an instance.
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "d745d58ad0fe5f3b00110401945b832e", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "d745d58ad0fe5f3b00110401945b832e") : new FaceDetectionLoginFragmentBClickListener(faceDetectionLoginFragment);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4dbc388fcae9d7de76abf747a67464c9", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4dbc388fcae9d7de76abf747a67464c9");
        } else {
            FaceDetectionLoginFragment.onButtonClicked(this.arg$1, view);
        }
    }
}
