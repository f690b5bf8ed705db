/*
 * Shows quick replies as rows of title and content and reports a tapped row's position to a
 * listener. The list comes from the three-argument constructor or later from setItems, which
 * redraws every row; until then the adapter shows nothing. Each row holder remembers the position
 * it was last bound to, and the divider callback lets a divider decoration draw a line under every
 * row but the last.
 */
package com.meituan.qcs.r.module.im.inner.commonwords;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.inner.model.QuickReply;
import com.meituan.qcs.rider.module.widgets.CommonDividerDecoration;

import java.util.List;

public class CommonWordsAdapter extends RecyclerView.Adapter implements CommonDividerDecoration.DividerCallback {
    private List<QuickReply> items;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Leaves items null, so getItemCount returns 0 until setItems is called.
     */
    public CommonWordsAdapter(Context context, OnItemClickListener listener) {
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public CommonWordsAdapter(Context context, List<QuickReply> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept as given, and every row is rebound through notifyDataSetChanged.
     */
    public void setItems(List<QuickReply> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the row layout's own layout params while
        // leaving attachment to the RecyclerView.
        View view = inflater.inflate(R.layout.list_item_commonword, parent, false);
        return new CommonWordsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast to CommonWordsViewHolder holds.
        CommonWordsViewHolder cwHolder = (CommonWordsViewHolder) holder;
        if (cwHolder != null) {
            cwHolder.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isShowDivider(int position) {
        // A null or empty list draws no divider at all.
        if (items == null || items.size() == 0) {
            return false;
        }
        // With 3 items, rows 0 and 1 get a divider and row 2, the last, does not.
        return position < (items.size() - 1);
    }

    class CommonWordsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set on each bind and read by onClick, so a tap reports the row index this holder
         * currently shows.
         */
        private int position;
        private TextView titleView;
        private TextView commentView;

        public CommonWordsViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.tv_common_word_title);
            commentView = (TextView) itemView.findViewById(R.id.tv_common_word_comment);
        }

        public void bind(int position) {
            this.position = position;
            // Holders are reused, so both fields are cleared first; otherwise a reply with an
            // empty title or content would keep the text of the row bound before it.
            titleView.setText(null);
            commentView.setText(null);
            // A null list or a null entry leaves this row blank.
            if (items != null && items.get(position) != null) {
                QuickReply quickReply = items.get(position);
                if (!TextUtils.isEmpty(quickReply.title)) {
                    titleView.setText(quickReply.title);
                }
                if (!TextUtils.isEmpty(quickReply.content)) {
                    commentView.setText(quickReply.content);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The index refers to the list given to this adapter, so the listener must read
                // from that same list.
                listener.onItemClick(position);
            }
        }
    }
}
