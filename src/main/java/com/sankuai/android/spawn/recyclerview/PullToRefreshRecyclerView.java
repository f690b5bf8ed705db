/*
 * Wraps a RecyclerView in a pull-to-refresh container. The base class gets the list from
 * createRefreshableView, which also saves it in recyclerView. The two readiness checks look at the
 * first and last child views on screen to decide whether the list sits at its top or bottom edge.
 */
package com.sankuai.android.spawn.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshRecyclerView extends PullToRefreshBase{

    private RecyclerView recyclerView;

    @Override
    public View createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        recyclerView = new RecyclerView(context, attrs);
        return recyclerView;
    }

    @Override
    public boolean isReadyForPullDown() {
        // An empty list counts as ready to pull in both directions.
        if (recyclerView.getChildCount() <= 0) {
            return true;
        }
        // Ready only when the first child on screen is adapter item 0 and its top edge is at 0.
        if (recyclerView.getChildPosition(recyclerView.getChildAt(0)) == 0) {
            if (recyclerView.getChildAt(0).getTop() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isReadyForPullUp() {
        if (recyclerView.getChildCount() <= 0) {
            return true;
        }
        // Ready when the last child on screen is the last adapter item and its bottom does not go
        // past getBottom(). For example, with 20 items the child's position must be 19 or more.
        if (recyclerView.getChildPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) >= recyclerView.getAdapter().getItemCount() - 1) {
            if (recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getBottom()) {
                return true;
            }
        }
        return false;
    }

}
