/*
 * Acts as a RecyclerView adapter that hands view-holder creation, binding and item count to an
 * AdapterDelegate, and reports zero items until a delegate is set. Row and column counts are kept
 * here with positive-only setters, but no method in this class reads them for layout. Every
 * position gets its own view type, so the viewType passed to createItemViewHolder equals the
 * item's position.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 网格布局的Adapter，条目的创建与绑定交给代理类AdapterDelegate完成
 */
public class GridAdapter extends RecyclerView.Adapter {
    private AdapterDelegate delegate;
    private int rowCount;
    private int columnCount;

    /**
     * Both counts start at 1, and the setters ignore non-positive values, so the counts never drop
     * below 1.
     */
    public GridAdapter() {
        columnCount = 1;
        rowCount = 1;
    }

    /**
     * 设置代理类AdapterDelegate
     * @param delegate 代理类
     * @return GridAdapter
     */
    public GridAdapter setDelegate(AdapterDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * 设置列的格式
     * @param col 设置列
     * @return GridAdapter
     */
    public GridAdapter setColumnCount(int col) {
        // Zero or negative input is ignored rather than clamped, so the previous count stays.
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
     * @return GridAdapter
     */
    public GridAdapter setRowCount(int row) {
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AdapterDelegate.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Without a delegate getItemCount reports 0, so RecyclerView has no item to create a
        // holder for.
        return delegate != null ? delegate.onCreateViewHolder(parent, viewType) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates comes from
        // createItemViewHolder, which returns AdapterDelegate.ViewHolder.
        bindViewHolder((AdapterDelegate.ViewHolder) holder, position);
    }

    // children classes could override this to do more if needed
    public void bindViewHolder(AdapterDelegate.ViewHolder viewHolder, int position) {
        if (delegate != null) {
            delegate.onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return delegate!=null?delegate.getItemCount():0;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every item a distinct type, so holders are
        // never reused across positions. It also lets subclasses such as OptionView.TabBarAdapter
        // treat viewType as the item index.
        return position;
    }
}
