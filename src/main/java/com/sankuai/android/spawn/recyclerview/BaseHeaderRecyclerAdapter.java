/*
 * Adds fixed header views before and footer views after the items of a list adapter. Headers get
 * view types counted up from Integer.MIN_VALUE and footers from ten above that, so each fixed view
 * has its own type. onCreateViewHolder turns that type back into an index in its view list. Other
 * types go to createContentViewHolder. Binding skips the fixed views and gives subclasses
 * positions counted within the content only.
 */
package com.sankuai.android.spawn.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHeaderRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    private static final int HEADER_TYPE_START = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_START = HEADER_TYPE_START + 10;
    private List<View> headerViews;
    private List<View> footerViews;

    public BaseHeaderRecyclerAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseHeaderRecyclerAdapter(Context context, List<T> objects) {
        super(context, objects);
        headerViews = new ArrayList();
        footerViews = new ArrayList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers are tested first, then footers. A content type below FOOTER_TYPE_START plus the
        // footer count would be read as a fixed view, so content types must lie above both ranges.
        if (viewType < HEADER_TYPE_START + getHeaderCount()) {
            // The index is the type minus the range start. For example, type HEADER_TYPE_START + 1
            // gives headerViews.get(1).
            return new StaticViewHolder(headerViews.get(viewType - HEADER_TYPE_START));
        } else if (viewType < FOOTER_TYPE_START + getFooterCount()) {
            return new StaticViewHolder(footerViews.get(viewType - FOOTER_TYPE_START));
        } else {
            return createContentViewHolder(parent, viewType);
        }
    }

    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemViewType(int position) {
        // Positions run through headers, then content, then footers, in that order.
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return HEADER_TYPE_START + position;
        }
        int itemCount = super.getItemCount();
        if (position < headerCount + itemCount) {
            // Subclasses see the position with the headers taken away. With 2 headers, position 2
            // is content item 0.
            return getCustomItemViewType(position - headerCount);
        }
        // Example with 2 headers, 3 items and 1 footer: position 5 gives FOOTER_TYPE_START - 2 - 3
        // + 5, which is FOOTER_TYPE_START, and that maps to footerViews.get(0).
        return FOOTER_TYPE_START - headerCount - itemCount + position;
    }

    /**
     * By default every content item shares type 0, which lies above the header and footer ranges.
     */
    public int getCustomItemViewType(int originalPosition) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + super.getItemCount();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public void addHeaderView(View headerView) {
        headerViews.add(headerView);
    }

    public void addFooterView(View footerView) {
        footerViews.add(footerView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int headerCount = getHeaderCount();
        // Header and footer holders wrap views that are already built, so there is nothing to bind
        // for them.
        if (position < headerCount || position >= headerCount + super.getItemCount()) {
            return;
        }
        bindContentViewHolder(viewHolder, position - headerCount);
    }

    public abstract void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int originalPosition);

    private class StaticViewHolder extends RecyclerView.ViewHolder {

        public StaticViewHolder(View itemView) {
            super(itemView);
        }
    }
}
