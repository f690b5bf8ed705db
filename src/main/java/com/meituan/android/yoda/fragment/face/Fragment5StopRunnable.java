package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable whose body calls SubFragmentPromptCallback.startPreview on the owner captured at
 * construction.
 */
public final class Fragment5StopRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SubFragmentPromptCallback owner;

    public Fragment5StopRunnable(SubFragmentPromptCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(SubFragmentPromptCallback owner) {
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, true, "3b34fc015aa5474cc1c58cf13e99d541", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(args, null, redirect, true, "3b34fc015aa5474cc1c58cf13e99d541") : new Fragment5StopRunnable(owner);
    }

    @Override // java.lang.Runnable
    public void run() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "b06ade8567e85e5111877c557cb215e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "b06ade8567e85e5111877c557cb215e2");
        } else {
            // Reached only when PatchProxy reports no redirect for run. Otherwise accessDispatch
            // runs in its place and startPreview is not called here.
            SubFragmentPromptCallback.startPreview(this.owner);
        }
    }
}
