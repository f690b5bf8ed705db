/*
 * A pull-to-refresh wrapper around a RecyclerView that can carry a sticky-header decoration. The
 * refreshable view comes from createRecyclerView, which defers to the base class.
 * setStickyRecyclerHeadersDecoration stores the decoration and also adds it to recyclerView.
 * isReadyForPullStart then reads that stored decoration to decide whether the list sits exactly at
 * its top, which is when a pull may begin.
 */
package com.meituan.taxi.android.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class PullToStickyHeadRefreshRecyclerView extends PullToRefreshRecyclerBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so that isReadyForPullStart can subtract the header height. It stays null until a
     * decoration is set.
     */
    private StickyRecyclerHeadersDecoration stickyDecoration;

    public PullToStickyHeadRefreshRecyclerView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "698f43a4c56ee924227c0f05e77c0869", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "698f43a4c56ee924227c0f05e77c0869", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PullToStickyHeadRefreshRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "398037f1e030b3061253ee49e6508bdc", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "398037f1e030b3061253ee49e6508bdc", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Passes the pull mode straight to the base class; nothing else is set up here.
     */
    public PullToStickyHeadRefreshRecyclerView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        if (PatchProxy.isSupport(new Object[]{context, mode}, this, changeQuickRedirect, false, "cff7e632ad11769c14eb678797bf35d9", 4611686018427387904L, new Class[]{Context.class, PullToRefreshBase.Mode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mode}, this, changeQuickRedirect, false, "cff7e632ad11769c14eb678797bf35d9", new Class[]{Context.class, PullToRefreshBase.Mode.class}, Void.TYPE);
        }
    }

    /**
     * A null argument is ignored and keeps any earlier decoration. Each non-null call adds one
     * more decoration to the list, while this field only remembers the latest one.
     */
    public void setStickyRecyclerHeadersDecoration(StickyRecyclerHeadersDecoration stickyRecyclerHeadersDecoration) {
        if (PatchProxy.isSupport(new Object[]{stickyRecyclerHeadersDecoration}, this, changeQuickRedirect, false, "dd543d038754327f89499ffe4608a7bd", 4611686018427387904L, new Class[]{StickyRecyclerHeadersDecoration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stickyRecyclerHeadersDecoration}, this, changeQuickRedirect, false, "dd543d038754327f89499ffe4608a7bd", new Class[]{StickyRecyclerHeadersDecoration.class}, Void.TYPE);
        } else if (stickyRecyclerHeadersDecoration != null) {
            this.stickyDecoration = stickyRecyclerHeadersDecoration;
            this.recyclerView.addItemDecoration(this.stickyDecoration);
        }
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    public View createRefreshableView(Context context, AttributeSet attributeSet) {
        // The refreshable view handed to the pull-to-refresh base is whatever RecyclerView
        // createRecyclerView returns.
        return createRecyclerView(context, attributeSet);
    }

    @Override // com.meituan.taxi.android.ui.widget.PullToRefreshRecyclerBase
    public final RecyclerView createRecyclerView(Context context, AttributeSet attributeSet) {
        // Declared final, so subclasses cannot replace the list. Without a patch it returns the
        // base class's RecyclerView.
        return PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "9d9394563a6e962634a3cc7675296491", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, RecyclerView.class) ? (RecyclerView) PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "9d9394563a6e962634a3cc7675296491", new Class[]{Context.class, AttributeSet.class}, RecyclerView.class) : super.createRecyclerView(context, attributeSet);
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    public boolean isReadyForPullStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e648ec93e5047171c62d9f86185319e", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e648ec93e5047171c62d9f86185319e", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // An empty list counts as being at the top, so pulling is allowed.
        int childCount = this.recyclerView.getChildCount();
        if (childCount <= 0) {
            return true;
        }
        // If the first laid-out child is not adapter position 0, earlier items are scrolled off
        // and the list is not at its start.
        if (this.recyclerView.getChildAdapterPosition(this.recyclerView.getChildAt(0)) != 0) {
            return false;
        }
        // The first item sits below its sticky header, so its top is offset by the header height
        int height = this.stickyDecoration != null ? this.stickyDecoration.getHeaderView(this.recyclerView, 0).getHeight() : 0;
        // Example: with a 48 px header, a first child whose top is at 48 gives 0 and allows the
        // pull, while a top of 40 gives -8 and does not. Without a decoration, the child's top
        // itself must be 0.
        int top = this.recyclerView.getChildAt(0).getTop() - height;
        return top == 0;
    }
}
