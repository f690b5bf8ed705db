/*
 * Works like the pull-to-refresh RecyclerView but lets a sticky header decoration be added.
 * Because the header for position 0 is drawn above the first item, the pull down check subtracts
 * that header's height before testing for the top. The decoration is added to the list built in
 * createRecyclerView, so it must be set after construction.
 */
package com.meituan.qcs.r.module.widgets.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * 支持Sticky头部的下拉刷新列表
 */
public class StickyPullToRefreshRecyclerView extends PullToRefreshRecyclerView {

    public StickyPullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public StickyPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyPullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        return super.createRecyclerView(context, attrs);
    }

    @Override
    public View createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    private StickyRecyclerHeadersDecoration decoration;

    public void setStickyRecyclerHeadersDecoration(StickyRecyclerHeadersDecoration decoration) {
        // A null argument is ignored and leaves any earlier decoration in place.
        if (decoration != null) {
            this.decoration = decoration;
            recyclerView.addItemDecoration(decoration);
        }
    }

    /**
     * 判断是否可下拉时扣除第一个Sticky头部的高度
     */
    @Override
    public boolean isReadyForPullDown() {
        if (recyclerView.getChildCount() <= 0) {
            return true;
        }
        // Unlike the parent, this check uses getChildAdapterPosition to find the first adapter
        // item.
        if (recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) == 0) {
            int height = 0;
            if (decoration != null) {
                View view = decoration.getHeaderView(recyclerView, 0);

                // Requires that the decoration returns a header view for position 0.
                height = view.getHeight();
            }
            // Ready only when the first item is offset by exactly the header height, e.g. top 48
            // with a 48 tall header gives 0.
            return recyclerView.getChildAt(0).getTop() - height == 0;
        }
        return false;
    }
}
