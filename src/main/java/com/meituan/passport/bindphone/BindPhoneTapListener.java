/*
 * Exposes BindPhoneActivity.handleTap as a View.OnClickListener. The factory or the constructor
 * records the activity, and every click passes it and the clicked view to that static method,
 * unless a Robust patch takes over.
 */
package com.meituan.passport.bindphone;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BindPhoneTapListener
implements View.OnClickListener {
    public static ChangeQuickRedirect redirect;
    private final BindPhoneActivity activity;

    public static View.OnClickListener create(BindPhoneActivity bindPhoneActivity) {
        if (PatchProxy.isSupport(new Object[]{bindPhoneActivity}, null, redirect, true, "aaa80adaa901d1e748920809db9a31b9", 4611686018427387904L)) {
            return (View.OnClickListener)PatchProxy.accessDispatch(new Object[]{bindPhoneActivity}, null, redirect, true, "aaa80adaa901d1e748920809db9a31b9");
        }
        return new BindPhoneTapListener(bindPhoneActivity);
    }

    public BindPhoneTapListener(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "0648293595d5b2b80307937e44c79b45", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "0648293595d5b2b80307937e44c79b45");
        } else {
            // Runs only when no patch handled the click; the two paths never both execute.
            BindPhoneActivity.handleTap(this.activity, view);
        }
    }
}
