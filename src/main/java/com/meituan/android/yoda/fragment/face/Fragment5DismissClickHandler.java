/*
 * Gates a dismiss click through PatchProxy before it reaches the static handler. The factory is
 * gated the same way, so a new handler object is built only when no diversion applies.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click listener that forwards to the static SubFragmentPromptCallback.onDismissClick. It passes
 * the owner captured at construction together with the clicked view.
 */
public final class Fragment5DismissClickHandler implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once in the constructor and never reassigned, so every click on this handler
     * targets the same owner.
     */
    private final SubFragmentPromptCallback owner;

    public Fragment5DismissClickHandler(SubFragmentPromptCallback owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(SubFragmentPromptCallback owner) {
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When not diverted, each call wraps the owner in a new handler, and repeated calls return
        // distinct objects.
        return PatchProxy.isSupport(args, null, redirect, true, "6ab575a6e2527dea8198911bae7f0d17", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(args, null, redirect, true, "6ab575a6e2527dea8198911bae7f0d17") : new Fragment5DismissClickHandler(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If isSupport is true, accessDispatch gets the view and onDismissClick is not reached for
        // this click.
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "261cd465fe8ca6a74a19c36188c8d180", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "261cd465fe8ca6a74a19c36188c8d180");
        } else {
            SubFragmentPromptCallback.onDismissClick(this.owner, view);
        }
    }
}
