/*
 * Wraps a call to ConfirmListFragment.handleConfirm for one fragment and one string so it can be
 * scheduled as a Runnable. create and run each consult PatchProxy first and let it handle the call
 * when a redirect applies; otherwise create builds a new instance and run forwards the stored
 * pair.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmListRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ConfirmListFragment fragment;
    /**
     * Stored exactly as given; a null here reaches handleConfirm unchanged.
     */
    private final String value;

    public ConfirmListRunnable(ConfirmListFragment fragment, String value) {
        this.fragment = fragment;
        this.value = value;
    }

    public static Runnable create(ConfirmListFragment fragment, String value) {
        Object[] args = new Object[]{fragment, value};
        ChangeQuickRedirect changeQuickRedirect = ConfirmListRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "ea91cfb83402e4a08a4d3ecaf46c2ae9", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "ea91cfb83402e4a08a4d3ecaf46c2ae9");
        }
        return new ConfirmListRunnable(fragment, value);
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfirmListRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e29bfb6039e36948d96dbfa1b484979e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e29bfb6039e36948d96dbfa1b484979e");
            return;
        }
        // Executes on whichever thread calls run, and the fragment stays reachable from this
        // object until then.
        ConfirmListFragment.handleConfirm(this.fragment, this.value);
    }
}
