/*
 * Adapts a pull-to-refresh base view to a RecyclerView. The base calls createRefreshableView,
 * which builds the list and keeps it in recyclerView for the readiness checks. A pull down is
 * allowed when the list is empty or the first adapter item sits exactly at the top. A pull up is
 * allowed when the last adapter item is attached and its bottom is within the list's bottom. The
 * loading indicator is a CustomLoadingLayout.
 */
package com.meituan.qcs.r.module.widgets.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingView;
import com.meituan.qcs.rider.module.widgets.CustomLoadingLayout;
import com.meituan.qcs.rider.module.widgets.R;

public class PullToRefreshRecyclerView extends PullToRefreshBase {
    protected RecyclerView recyclerView;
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
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(R.id.pull_to_refresh_recycle_view);
        // Kept so the readiness checks and subclasses work on the same view that the base shows.
        this.recyclerView = recyclerView;
        return recyclerView;
    }

    @Override
    public boolean isReadyForPullDown() {
        // An empty list counts as scrolled to the top.
        if (recyclerView.getChildCount() <= 0) {
            return true;
        }
        if (recyclerView.getChildPosition(recyclerView.getChildAt(0)) == 0) {
            // Being at position 0 is not enough; the first item must also be flush with the top.
            return recyclerView.getChildAt(0).getTop() == 0;
        }
        return false;
    }

    @Override
    public boolean isReadyForPullUp() {
        int lastVisiblePosition = recyclerView.getChildPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // The last attached child must be the adapter's last item before its bottom edge is
        // checked.
        if (lastVisiblePosition >= recyclerView.getAdapter().getItemCount() - 1) {
            // 最后一个可见的child
            View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            if (lastView == null) {
                return false;
            }
            int bottomEdge = lastView.getBottom();
            return bottomEdge <= recyclerView.getBottom();
        }
        return false;
    }

    @Override
    public LoadingView createLoadingView(Context context, final PullToRefreshBase.Mode mode, final TypedArray attrs) {
        return new CustomLoadingLayout(context, mode, attrs);
    }
}
