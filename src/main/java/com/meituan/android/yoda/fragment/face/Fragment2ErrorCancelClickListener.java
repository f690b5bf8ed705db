/*
 * Delivers a click to FaceDetectionSubFragment2.onErrorCancelClick along with a text and an Error
 * chosen when the listener was made. PatchProxy may divert either the factory or the click. On the
 * plain path the stored values pass through untouched.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Fragment2ErrorCancelClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;
    private final String text;
    /**
     * The text and error are final and set once, so a click reports the values given at creation
     * rather than any later state of the fragment.
     */
    private final Error error;

    public Fragment2ErrorCancelClickListener(FaceDetectionSubFragment2 fragment, String text, Error error) {
        this.fragment = fragment;
        this.text = text;
        this.error = error;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment, String text, Error error) {
        Object[] args = {fragment, text, error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // All three arguments go into one array for both PatchProxy calls. The plain path stores
        // them as given, with no null checks.
        return PatchProxy.isSupport(args, null, redirect, true, "12e18cbcc45f5dba41f9bf247bd20fb9", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(args, null, redirect, true, "12e18cbcc45f5dba41f9bf247bd20fb9") : new Fragment2ErrorCancelClickListener(fragment, text, error);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "77694ac52563d51bf6cc853180adbc85", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "77694ac52563d51bf6cc853180adbc85");
        } else {
            // The handler takes the fragment, text and error first, then the clicked view.
            FaceDetectionSubFragment2.onErrorCancelClick(this.fragment, this.text, this.error, view);
        }
    }
}
