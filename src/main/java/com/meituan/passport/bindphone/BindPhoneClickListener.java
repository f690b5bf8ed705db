/*
 * Turns a View.OnClickListener into a call on BindPhoneActivity.handleClick. The factory or the
 * constructor binds one activity, and every click forwards that activity with the tapped view,
 * unless the Robust patch check diverts it.
 */
package com.meituan.passport.bindphone;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BindPhoneClickListener
implements View.OnClickListener {
    public static ChangeQuickRedirect redirect;
    private final BindPhoneActivity activity;

    public static View.OnClickListener create(BindPhoneActivity bindPhoneActivity) {
        if (PatchProxy.isSupport(new Object[]{bindPhoneActivity}, null, redirect, true, "852d31616da9f3084f9553739e669da7", 4611686018427387904L)) {
            return (View.OnClickListener)PatchProxy.accessDispatch(new Object[]{bindPhoneActivity}, null, redirect, true, "852d31616da9f3084f9553739e669da7");
        }
        return new BindPhoneClickListener(bindPhoneActivity);
    }

    public BindPhoneClickListener(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "38628fbac377049845fbf63023c85058", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "38628fbac377049845fbf63023c85058");
            return;
        }
        // The handler is static and takes the activity explicitly, so this listener carries no
        // state beyond the captured reference.
        BindPhoneActivity.handleClick(this.activity, view);
    }
}
