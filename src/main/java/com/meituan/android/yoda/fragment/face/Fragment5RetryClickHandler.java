/*
 * Both the factory and the click are gated by PatchProxy, and the plain path runs only when it
 * declines. Each plain create builds a separate retry handler for its owner.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click listener that forwards to the static SubFragmentPromptCallback.onRetryClick with the
 * owner bound at creation and the clicked view.
 */
public final class Fragment5RetryClickHandler implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and set once, so the retry target stays the owner passed to create.
     */
    private final SubFragmentPromptCallback owner;

    public Fragment5RetryClickHandler(SubFragmentPromptCallback owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(SubFragmentPromptCallback owner) {
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Null target, static flag true. A diverted result is cast to View.OnClickListener;
        // otherwise a new handler wraps the owner.
        return PatchProxy.isSupport(args, null, redirect, true, "309194da1b265e665bf8131cae541e5c", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(args, null, redirect, true, "309194da1b265e665bf8131cae541e5c") : new Fragment5RetryClickHandler(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // On a diverted click accessDispatch receives the view and onRetryClick does not run.
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "1e312b40b7753ff1954b46b65e8668f2", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "1e312b40b7753ff1954b46b65e8668f2");
        } else {
            SubFragmentPromptCallback.onRetryClick(this.owner, view);
        }
    }
}
