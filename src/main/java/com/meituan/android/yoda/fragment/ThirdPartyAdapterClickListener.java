/*
 * Turns a tap on a third-party list item into ThirdPartyVerifyRecyclerViewAdapter.onItemClick,
 * passing the adapter, the position fixed when the listener was built, and the tapped view. create
 * and onClick each defer to PatchProxy first when a redirect is installed.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ThirdPartyAdapterClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ThirdPartyVerifyFragment.ThirdPartyVerifyRecyclerViewAdapter adapter;
    /**
     * Captured as a plain int, so it does not follow later moves: a listener made for position 2
     * still reports 2 after an item is inserted at 0.
     */
    private final int position;

    public ThirdPartyAdapterClickListener(ThirdPartyVerifyFragment.ThirdPartyVerifyRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(ThirdPartyVerifyFragment.ThirdPartyVerifyRecyclerViewAdapter adapter, int position) {
        // The int is boxed so that it can sit in the Object array given to PatchProxy.
        Object[] args = new Object[]{adapter, new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = ThirdPartyAdapterClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "8bba37c1399ea7c85f0fdde8b13b864b", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "8bba37c1399ea7c85f0fdde8b13b864b");
        }
        return new ThirdPartyAdapterClickListener(adapter, position);
    }

    @Override
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = ThirdPartyAdapterClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ecf7b55b174f8130de99a8c5274b53e7", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ecf7b55b174f8130de99a8c5274b53e7");
            return;
        }
        // The stored position is passed rather than one looked up at click time.
        ThirdPartyVerifyFragment.ThirdPartyVerifyRecyclerViewAdapter.onItemClick(this.adapter, this.position, view);
    }
}
