/*
 * Builds the workbench list from four section delegates. Positions 0, 1 and 2 are fixed to the
 * main panel, banner and empty row. Every later position goes to the message list delegate, which
 * decides through isTopPosition whether it is a TYPE_MESSAGE or TYPE_OTHER row. Creation and
 * binding dispatch on view type, and the total count is the sum of all four delegates. On attach
 * each delegate receives this adapter, which EmptyAdapterView uses to read the total count.
 */
package com.meituan.qcs.r.module.homepage.workbench;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.qcs.r.module.homepage.banner.BannerAdapterView;
import com.meituan.qcs.r.module.homepage.message.MessageListAdapterView;
import com.meituan.qcs.r.module.homepage.workbench.databoard.MainPanelAdapterView;

public class WorkbenchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Types 0 to 2 are private because they are only produced by getItemViewType here; 3 and 4 are
     * public.
     */
    private static final int TYPE_MAIN_PANEL = 0;
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_EMPTY = 2;
    public static final int TYPE_MESSAGE = 3;
    public static final int TYPE_OTHER = 4;

    private MainPanelAdapterView mainPanelAdapterView;
    private BannerAdapterView bannerAdapterView;
    private EmptyAdapterView emptyAdapterView;
    private MessageListAdapterView messageListAdapterView;

    public WorkbenchRecyclerViewAdapter(MainPanelAdapterView mainPanelAdapterView,
                                        BannerAdapterView bannerAdapterView,
                                        EmptyAdapterView emptyAdapterView,
                                        MessageListAdapterView messageListAdapterView) {
        this.mainPanelAdapterView = mainPanelAdapterView;
        this.bannerAdapterView = bannerAdapterView;
        this.emptyAdapterView = emptyAdapterView;
        this.messageListAdapterView = messageListAdapterView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0, 1 or 2, both TYPE_MESSAGE and TYPE_OTHER, is created by the
        // message list delegate.
        if (viewType == TYPE_MAIN_PANEL) {
            return mainPanelAdapterView.createViewHolder(parent, viewType);
        } else if (viewType == TYPE_BANNER) {
            return bannerAdapterView.createViewHolder(parent, viewType);
        } else if (viewType == TYPE_EMPTY) {
            return emptyAdapterView.createViewHolder(parent, viewType);
        } else {
            return messageListAdapterView.createViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the position, so binding follows the same mapping as
        // creation.
        final int type = getItemViewType(position);
        if (type == TYPE_MAIN_PANEL) {
            mainPanelAdapterView.bindViewHolder(holder, position);
        } else if (type == TYPE_BANNER) {
            bannerAdapterView.bindViewHolder(holder, position);
        } else if (type == TYPE_EMPTY) {
            emptyAdapterView.bindViewHolder(holder, position);
        } else {
            // The adapter position is passed unchanged, so the message list sees absolute
            // positions starting at 3, not its own index.
            messageListAdapterView.bindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // With EmptyAdapterView contributing 1, this total is what its updateVisibility compares
        // against 3.
        return mainPanelAdapterView.getItemCount() + bannerAdapterView.getItemCount() + emptyAdapterView.getItemCount() +
                messageListAdapterView.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // These three positions are fixed, whatever counts the main panel and banner delegates
        // report.
        if (position == 0) {
            return TYPE_MAIN_PANEL;
        } else if (position == 1) {
            return TYPE_BANNER;
        } else if (position == 2) {
            return TYPE_EMPTY;
        } else if (messageListAdapterView.isTopPosition(position)) return TYPE_MESSAGE;
        else {
            return TYPE_OTHER;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Every attached holder, of any type, is passed to both delegates; EmptyAdapterView's
        // handler does nothing.
        messageListAdapterView.onViewAttached(holder);
        emptyAdapterView.onViewAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        messageListAdapterView.onViewDetached(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Passing this adapter lets each delegate query the combined item count until detach
        // clears it.
        messageListAdapterView.onAttachAdapter(recyclerView, this);
        bannerAdapterView.onAttachAdapter(recyclerView, this);
        mainPanelAdapterView.onAttachAdapter(recyclerView, this);
        emptyAdapterView.onAttachAdapter(recyclerView, this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        messageListAdapterView.onDetachAdapter(recyclerView, this);
        bannerAdapterView.onDetachAdapter(recyclerView, this);
        mainPanelAdapterView.onDetachAdapter(recyclerView, this);
        emptyAdapterView.onDetachAdapter(recyclerView, this);
    }
}
