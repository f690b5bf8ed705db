/*
 * A PatchProxy check guards both the factory and run, and the plain code runs only when it
 * declines. Through create, each request for a Runnable makes a new instance bound to its owner.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that hands control back to SubFragmentPromptCallback through its static retryPreview.
 * It holds only the owner reference it was created with.
 */
public final class Fragment5StartRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and strongly held, so a posted but not yet run instance keeps its owner reachable.
     */
    private final SubFragmentPromptCallback owner;

    public Fragment5StartRunnable(SubFragmentPromptCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(SubFragmentPromptCallback owner) {
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When not diverted, returns a new Runnable. A diverted result is cast to Runnable.
        return PatchProxy.isSupport(args, null, redirect, true, "2c9bee24699805c040b48879566cc46e", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(args, null, redirect, true, "2c9bee24699805c040b48879566cc46e") : new Fragment5StartRunnable(owner);
    }

    @Override // java.lang.Runnable
    public void run() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy takes this call, retryPreview is not invoked from here.
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "a03108013da3a580ae698c8a9f95d330", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "a03108013da3a580ae698c8a9f95d330");
        } else {
            SubFragmentPromptCallback.retryPreview(this.owner);
        }
    }
}
