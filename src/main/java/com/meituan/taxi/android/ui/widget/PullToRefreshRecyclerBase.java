package com.meituan.taxi.android.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull-to-refresh list whose refreshable view is a RecyclerView. A pull from the top is
 * allowed when isReadyForPullStart says so, a pull from the bottom once the last item is fully
 * shown.
 */
public abstract class PullToRefreshRecyclerBase extends PullToRefreshBase {
    protected RecyclerView recyclerView;

    public PullToRefreshRecyclerBase(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerBase(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        this.recyclerView = new RecyclerView(context, attrs);
        return this.recyclerView;
    }

    public abstract boolean isReadyForPullStart();

    /** The last adapter item is on screen and its bottom edge within the list. */
    public boolean isReadyForPullEnd() {
        int count = recyclerView.getChildCount();
        if (count <= 0 || recyclerView.getAdapter() == null) {
            return true;
        }
        View last = recyclerView.getChildAt(count - 1);
        return recyclerView.getChildAdapterPosition(last) >= recyclerView.getAdapter().getItemCount() - 1
                && last.getBottom() <= recyclerView.getHeight();
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isReadyForPullStart();
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isReadyForPullEnd();
    }
}
