/*
 * Splits the delegate's flat item list into pages of rowCount × columnCount cells, by default 4 ×
 * 2 = 8. Each pager page is a new RecyclerView grid with a PageViewAdapter that adds the page's
 * offset to local positions before calling the delegate. Pages are added to the container in
 * createView and removed in destroyItem, and the view itself is the key the pager compares in
 * isViewFromObject.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 实现每页的内容都是网格形式来表示
 */
public class ViewPagerAdapter extends PagerAdapter {
    private AdapterDelegate delegate;
    private int columnCount;
    private int rowCount;

    public ViewPagerAdapter() {
        columnCount = 4;
        rowCount = 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createView(container, position);
    }

    @Override
    public int getCount() {
        int itemCount = columnCount * rowCount;
        int totalCount = delegate != null ? delegate.getItemCount() : 0;
        // This is ceiling division: 19 items at 8 per page give 2 full pages plus 1 partial, so 3.
        // Zero items give 0 pages.
        return totalCount / itemCount + (totalCount % itemCount > 0 ? 1 : 0);
    }

    public View createView(ViewGroup container, int pos) {
        Context context = container.getContext();
        RecyclerView view = new RecyclerView(context);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The span count equals columnCount, so each grid row holds one row of the page.
        GridLayoutManager layoutManager = new GridLayoutManager(context, columnCount, GridLayoutManager.VERTICAL, false);
        view.setHasFixedSize(true);
        view.setLayoutManager(layoutManager);
        // Each instantiation gets a new adapter carrying its page index, which converts local
        // positions to global ones.
        view.setAdapter(new PageViewAdapter(pos));
        // The page is attached here, and destroyItem removes the same view object that is
        // returned.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    /**
     * 设置列的格式
     * @param col 设置列
     * @return ViewPagerAdapter
     */
    public ViewPagerAdapter setColumnCount(int col) {
        if (col > 0) {
            this.columnCount = col;
        }
        return this;
    }

    /**
     * 获取列的格式
     * @return 列格式
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * 设置行的格式
     * @param row 设置行
     * @return ViewPagerAdapter
     */
    public ViewPagerAdapter setRowCount(int row) {
        if (row > 0) {
            this.rowCount = row;
        }
        return this;
    }

    /**
     * 获取行的格式
     * @return 行格式
     */
    public int getRowCount() {
        return rowCount;
    }

    /**
     * 设置代理类AdapterDelegate
     * @param delegate 代理类
     * @return ViewPagerAdapter
     */
    public ViewPagerAdapter setDelegate(AdapterDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    private class PageViewAdapter extends RecyclerView.Adapter {
        public int pageIndex;

        public PageViewAdapter(int pos) {
            this.pageIndex = pos;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }
        public AdapterDelegate.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            AdapterDelegate.ViewHolder holder = null;
            if (delegate != null) {
                holder = delegate.onCreateViewHolder(parent, viewType);
                // Cells split the page evenly. For example, a 1080 × 400 page at 4 × 2 gives 270 ×
                // 200 cells.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() / columnCount, parent.getHeight() / rowCount));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((AdapterDelegate.ViewHolder) holder, position);
        }

        public void bindViewHolder(AdapterDelegate.ViewHolder viewHolder, int position) {
            if (delegate != null){
                // The global index is the local position plus pageIndex × cells per page. For
                // example, position 3 on page 2 with 8 cells is 19.
                delegate.onBindViewHolder(viewHolder, viewHolder.getLayoutPosition() + pageIndex * rowCount * columnCount);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the global item index, so every cell has a distinct type, and the
            // delegate receives that index as viewType in createItemViewHolder.
            return pageIndex * (rowCount * columnCount) + position;
        }

        @Override
        public int getItemCount() {
            int itemCount = columnCount * rowCount;
            int pageCount = 0;
            if (delegate != null) {
                pageCount = delegate.getItemCount();
            }
            // With 19 items and 8 per page, pages 0 and 1 satisfy 19 / 8 = 2 > pageIndex and get 8
            // items each, while page 2 gets 19 % 8 = 3. With exactly 16 items, getCount reports 2
            // pages, so the zero remainder is never requested.
            return pageCount / itemCount > pageIndex ? itemCount : pageCount % itemCount;
        }
    }
}
