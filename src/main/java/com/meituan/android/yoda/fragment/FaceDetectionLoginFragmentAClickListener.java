/*
 * Adapts each click on a view into a call of FaceDetectionLoginFragment.onViewClicked for the
 * fragment captured at construction, passing the clicked view along. Creation through
 * lambdaFactory$ and each click can both be taken over by a patch redirect checked through
 * PatchProxy.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentAClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment arg$1;

    public FaceDetectionLoginFragmentAClickListener(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.arg$1 = faceDetectionLoginFragment;
    }

    /**
     * With a redirect present, the dispatch result is cast to View.OnClickListener and returned in
     * place of a new instance.
     */
    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "3ed771c82ac47f7f6a926ec81e34f5a5", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "3ed771c82ac47f7f6a926ec81e34f5a5") : new FaceDetectionLoginFragmentAClickListener(faceDetectionLoginFragment);
    }

    @Override
    public void onClick(View view) {
        // The clicked view goes into the argument array so a redirect gets the same input as the
        // normal path; when the redirect is taken, onViewClicked is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a120634ec858d5b84fcd64df04130004", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a120634ec858d5b84fcd64df04130004");
        } else {
            FaceDetectionLoginFragment.onViewClicked(this.arg$1, view);
        }
    }
}
