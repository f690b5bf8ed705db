/*
 * Unless PatchProxy diverts it, each create call yields a fresh listener for the given
 * SubFragmentPromptCallback. On click PatchProxy is asked first, and only a declined check reaches
 * the static continue handler.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click listener that forwards to the static SubFragmentPromptCallback.onContinueClick. It
 * passes the owner bound at creation, so one owner is tied to each listener.
 */
public final class Fragment5ContinueClickHandler implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and assigned only in the constructor, so a listener never changes its target.
     */
    private final SubFragmentPromptCallback owner;

    public Fragment5ContinueClickHandler(SubFragmentPromptCallback owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(SubFragmentPromptCallback owner) {
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The factory passes a null target and marks the call static for PatchProxy. A diverted
        // result is cast to View.OnClickListener.
        return PatchProxy.isSupport(args, null, redirect, true, "8376d14942140ba0842ac8a83449e2d6", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(args, null, redirect, true, "8376d14942140ba0842ac8a83449e2d6") : new Fragment5ContinueClickHandler(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A redirected click hands the view to accessDispatch and skips onContinueClick entirely.
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "a60eca7ee61df19dc5b0815d7a29f9d7", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "a60eca7ee61df19dc5b0815d7a29f9d7");
        } else {
            SubFragmentPromptCallback.onContinueClick(this.owner, view);
        }
    }
}
