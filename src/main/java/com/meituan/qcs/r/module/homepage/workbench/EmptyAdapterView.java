/*
 * Provides one filler row for the workbench list, sized from how many rows the owning adapter
 * holds. The adapter reference arrives through onAttachAdapter and is cleared on detach.
 * createViewHolder fixes the row height from the parent, and binding stores the holder.
 * updateVisibility then shows the row at that height when the list has three or fewer items, or
 * collapses it to zero height and GONE when there are more.
 */
package com.meituan.qcs.r.module.homepage.workbench;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.qcs.r.module.homepage.helper.HomePageFlavorHelper;

public class EmptyAdapterView implements ItemViewDelegate {

    private static final String TAG = "EmptyAdapterView";

    private FragmentActivity activity;

    @Nullable
    private RecyclerView.Adapter adapter;
    /**
     * The most recently created or bound holder; updateVisibility acts only on this one.
     */
    private EmptyViewHolder viewHolder;

    /**
     * Set in createViewHolder and stays 0 until a holder has been created.
     */
    private int itemHeight;

    public EmptyAdapterView(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttachAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDetachAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.adapter = null;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(HomePageFlavorHelper.getInstance().getEmptyViewLayoutRes(), parent, false);
        int totalHeight = parent.getHeight();
        // Integer division runs first, so a 1050-pixel parent gives 1050 / 100 = 10, then 10 * 63
        // = 630; a parent not yet laid out (height 0) gives 0.
        itemHeight = totalHeight / 100 * 63;//63为固定比例,写死
        viewHolder = new EmptyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        viewHolder = (EmptyViewHolder) holder;
        updateVisibility();
    }

    public void updateVisibility() {
        // Does nothing before the adapter is attached or before the first bind.
        if (adapter != null && viewHolder != null && viewHolder.itemView != null) {
            // Positions 0 to 2 hold the main panel, banner and this row, so more than 3 items
            // means rows follow it: a count of 5 collapses the row, a count of 3 shows it.
            if (adapter.getItemCount() > 3) {
                // The state check avoids re-applying layout params and visibility when the row is
                // already collapsed.
                if (viewHolder.itemView.getVisibility() != View.GONE) {
                    RecyclerView.LayoutParams layoutParams =
                            (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                    layoutParams.height = 0;
                    viewHolder.itemView.setLayoutParams(layoutParams);
                    viewHolder.itemView.setVisibility(View.GONE);
                }
            } else {
                // Same guard in reverse, so a visible row is not laid out again on every bind.
                if (viewHolder.itemView.getVisibility() != View.VISIBLE) {
                    RecyclerView.LayoutParams layoutParams =
                            (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                    layoutParams.height = itemHeight;
                    viewHolder.itemView.setLayoutParams(layoutParams);
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onViewAttached(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onViewDetached(RecyclerView.ViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, which WorkbenchRecyclerViewAdapter places at position 2.
        return 1;
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
