/*
 * Finds or attaches a view-less support fragment on a FragmentActivity, tagged with the concrete
 * holder subclass name, so that repeated calls through one subclass on one activity reuse a single
 * fragment. Subclasses supply the fragment through createFragment, which runs only when the
 * fragment manager holds nothing under that tag. The constructor sets the tag and activity that
 * getOrCreateFragment later reads.
 */
package com.sankuai.titans.result.v4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

abstract public class SupportFragmentHolder<T extends Fragment> {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected FragmentActivity activity;

    /**
     * Holds the runtime subclass name, so two different holder subclasses on one activity use
     * separate tags.
     */
    private String fragmentTag;

    public SupportFragmentHolder(FragmentActivity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Hotfix dispatch: a loaded patch may replace this constructor's body
        if (PatchProxy.isSupport(args, this, redirect, false, "7b53f33239ef431d7f4031f7d8202454", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7b53f33239ef431d7f4031f7d8202454");
            return;
        }
        fragmentTag = getClass().getName();
        this.activity = activity;
    }

    public T getOrCreateFragment() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Hotfix dispatch: a loaded patch may replace this method's body
        if (PatchProxy.isSupport(args, this, redirect, false, "957e014c8ec698c509deaed664cc5d05", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, false, "957e014c8ec698c509deaed664cc5d05");
        }
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = createFragment();
            android.support.v4.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, but the add may then be lost on restore.
            fragmentManager.beginTransaction().add(fragment, fragmentTag).commitAllowingStateLoss();
            // Runs the add at once, so a call right after this one finds the fragment by tag and
            // does not create a second one.
            fragmentManager.executePendingTransactions();
        }
        return (T)fragment;
    }

    /**
     * Called only when no fragment is found under this holder's tag, and the returned fragment is
     * added under that tag.
     */
    public abstract T createFragment();
}
