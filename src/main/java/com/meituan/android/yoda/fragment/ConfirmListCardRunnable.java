/*
 * Defers ConfirmListAdapter.updateCard for one card so it can be posted and run later, with the
 * adapter, list and card fixed when the Runnable is built. Both create and run give PatchProxy the
 * first chance to handle the call through the static changeQuickRedirect field before any local
 * work is done.
 */
package com.meituan.android.yoda.fragment;

import android.support.v7.widget.CardView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public final class ConfirmListCardRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ConfirmListFragment.ConfirmListAdapter adapter;
    private final ArrayList list;
    private final CardView cardView;

    /**
     * Takes the list before the card, the reverse of ConfirmListCardClickListener; a swapped call
     * fails to compile because the two types differ.
     */
    public ConfirmListCardRunnable(ConfirmListFragment.ConfirmListAdapter confirmListAdapter, ArrayList arrayList, CardView cardView) {
        this.adapter = confirmListAdapter;
        this.list = arrayList;
        this.cardView = cardView;
    }

    public static Runnable create(ConfirmListFragment.ConfirmListAdapter adapter, ArrayList arrayList, CardView cardView) {
        Object[] args = new Object[]{adapter, arrayList, cardView};
        ChangeQuickRedirect changeQuickRedirect = ConfirmListCardRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f0136ceaa2d6b3aa048e41e9f1190f36", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f0136ceaa2d6b3aa048e41e9f1190f36");
        }
        return new ConfirmListCardRunnable(adapter, arrayList, cardView);
    }

    @Override
    public void run() {
        // run has no parameters, so an empty array is what the patch check sees.
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfirmListCardRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "89a863cbc636a6cdaa41cc9d497d163e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "89a863cbc636a6cdaa41cc9d497d163e");
            return;
        }
        // The list and card references were fixed at construction, but their contents are read
        // only now, when the Runnable actually executes.
        ConfirmListFragment.ConfirmListAdapter.updateCard(this.adapter, this.list, this.cardView);
    }
}
