/*
 * Turns a CompoundButton check change into a call to FaceDetectionSubFragment1.onCheckChanged,
 * passing the fragment captured when the listener was made. Both the create factory and
 * onCheckedChanged first ask PatchProxy whether to divert. Only when it declines does the plain
 * path build the listener or forward the event.
 */
package com.meituan.android.yoda.fragment.face;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Fragment1CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment1 fragment;

    public Fragment1CheckedChangeListener(FaceDetectionSubFragment1 fragment) {
        this.fragment = fragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(FaceDetectionSubFragment1 fragment) {
        Object[] args = {fragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The factory passes null as the target and true as its static flag. A diverted call
        // returns whatever accessDispatch yields, cast to OnCheckedChangeListener; otherwise a
        // fresh listener wraps the fragment.
        return PatchProxy.isSupport(args, null, redirect, true, "312cb4655003563f706ef5f41d1b0e80", 4611686018427387904L) ? (CompoundButton.OnCheckedChangeListener) PatchProxy.accessDispatch(args, null, redirect, true, "312cb4655003563f706ef5f41d1b0e80") : new Fragment1CheckedChangeListener(fragment);
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The boolean reaches PatchProxy boxed as a Byte, 1 when checked and 0 when not. isSupport
        // and accessDispatch each get their own newly built array.
        if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, redirect, false, "7e586d478c6263323f3a58f4d683302d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, redirect, false, "7e586d478c6263323f3a58f4d683302d");
        } else {
            // On the plain path the button and its new state go to the fragment's static handler
            // unchanged.
            FaceDetectionSubFragment1.onCheckChanged(this.fragment, compoundButton, isChecked);
        }
    }
}
