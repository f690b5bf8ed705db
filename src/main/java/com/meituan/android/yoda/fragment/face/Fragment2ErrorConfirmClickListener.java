/*
 * Delivers a click to FaceDetectionSubFragment2.onErrorConfirmClick together with the text and
 * Error fixed when the listener was built. Both the factory and the click ask PatchProxy first.
 * Only when it declines are the stored values forwarded as they are.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Fragment2ErrorConfirmClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;
    private final String text;
    /**
     * Set once in the constructor, so every click on this listener reports the same text and
     * error, whatever happens to the fragment afterward.
     */
    private final Error error;

    public Fragment2ErrorConfirmClickListener(FaceDetectionSubFragment2 fragment, String text, Error error) {
        this.fragment = fragment;
        this.text = text;
        this.error = error;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment, String text, Error error) {
        Object[] args = {fragment, text, error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Packs fragment, text and error into one array in constructor order. The plain path keeps
        // each value as passed, null included.
        return PatchProxy.isSupport(args, null, redirect, true, "8595c46fd7702918f640d5d2f5bb8747", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(args, null, redirect, true, "8595c46fd7702918f640d5d2f5bb8747") : new Fragment2ErrorConfirmClickListener(fragment, text, error);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "ea8dc156fcbd349601151eec9cd2299a", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "ea8dc156fcbd349601151eec9cd2299a");
        } else {
            // The argument order matches the cancel variant: fragment, text, error, then the view.
            FaceDetectionSubFragment2.onErrorConfirmClick(this.fragment, this.text, this.error, view);
        }
    }
}
