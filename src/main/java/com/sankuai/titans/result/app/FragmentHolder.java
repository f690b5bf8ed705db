/*
 * Lazily obtains one headless fragment per holder subclass inside an activity. getFragment looks
 * the fragment up in the activity's fragment manager by a tag built from the holder's class name.
 * Only when none is found does it ask the subclass's createFragment for a new one, add it and
 * commit it at once. The constructor sets the activity and tag that getFragment reads.
 */
package com.sankuai.titans.result.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class FragmentHolder<T extends Fragment> {

    public static ChangeQuickRedirect redirect;

    protected Activity activity;

    private String tag;

    public FragmentHolder(Activity activity) {
        Object[] objects = new Object[]{activity};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // When a redirect is set and PatchProxy reports support, the call is dispatched to it and
        // returns early, so tag and activity stay unset.
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "edd0c39e1b8394118bc7abf2c8af582c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "edd0c39e1b8394118bc7abf2c8af582c");
            return;
        }

        // The runtime subclass name is used, so every holder of the same class in one activity
        // resolves to the same fragment.
        tag = this.getClass().getName();
        this.activity = activity;
    }

    public abstract T createFragment();

    public T getFragment() {
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e71ed27b4f27604da9bbb469aff52f7", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e71ed27b4f27604da9bbb469aff52f7");
        }

        // Reuse the headless fragment already attached under this holder's tag, or add a new one
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        if (null == fragment) {
            fragment = createFragment();
            FragmentManager manager = activity.getFragmentManager();
            manager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
            // Running the pending add now makes the fragment findable by tag right away;
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            manager.executePendingTransactions();
        }
        return (T) fragment;
    }
}
