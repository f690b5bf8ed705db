/*
 * Turns a tap on a confirm-list card into a call to ConfirmListAdapter.onCardClick, passing the
 * adapter, card and list captured when the listener was built, plus the tapped view. Both the
 * factory and onClick first ask PatchProxy whether a redirect applies through the static
 * changeQuickRedirect field; when one does, PatchProxy handles the call and the local body is
 * skipped.
 */
package com.meituan.android.yoda.fragment;

import android.support.v7.widget.CardView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public final class ConfirmListCardClickListener implements View.OnClickListener {
    /**
     * Shared by every instance of this class; each method copies it into a local once, so the
     * isSupport check and the dispatch see the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ConfirmListFragment.ConfirmListAdapter adapter;
    private final CardView cardView;
    /**
     * Held by reference, not copied, so items added to or removed from this list after
     * construction are seen by the click handler.
     */
    private final ArrayList list;

    public ConfirmListCardClickListener(ConfirmListFragment.ConfirmListAdapter confirmListAdapter, CardView cardView, ArrayList arrayList) {
        this.adapter = confirmListAdapter;
        this.cardView = cardView;
        this.list = arrayList;
    }

    public static View.OnClickListener create(ConfirmListFragment.ConfirmListAdapter adapter, CardView cardView, ArrayList arrayList) {
        Object[] args = new Object[]{adapter, cardView, arrayList};
        ChangeQuickRedirect changeQuickRedirect = ConfirmListCardClickListener.changeQuickRedirect;
        // The factory has no receiver, so it passes null and true, while onClick passes this and
        // false; each site uses one key string for both PatchProxy calls, and the two must be kept
        // in step.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e3a59dfb952e79195fd77d4c53ff19a5", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e3a59dfb952e79195fd77d4c53ff19a5");
        }
        return new ConfirmListCardClickListener(adapter, cardView, arrayList);
    }

    @Override
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = ConfirmListCardClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6319abf0ea141ae0ce859e0b459c036d", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6319abf0ea141ae0ce859e0b459c036d");
            return;
        }
        // The handler receives the clicked view last, after the three values fixed at
        // construction.
        ConfirmListFragment.ConfirmListAdapter.onCardClick(this.adapter, this.cardView, this.list, view);
    }
}
