/*
 * A RecyclerView adapter that shows a list of QuickReply entries, one row per entry with a title
 * and a content text view. onCreateViewHolder inflates each row, and onBindViewHolder fills it
 * from quickReplies and stores the row's index in the holder. A tap on a row sends that stored
 * index to the ItemClickListener given to the constructor. The adapter also acts as the divider
 * callback, so a divider decoration can ask which rows get a divider.
 */
package com.meituan.taxi.android.im.commonwords;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.rider.module.widgets.CommonDividerDecoration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.chat.QuickReply;

import java.util.List;

/**
 * Implements DividerCallback so that a CommonDividerDecoration can call isShowDivider for each row
 * index.
 */
public class CommonWordsAdapter extends RecyclerView.Adapter implements CommonDividerDecoration.DividerCallback {
    /**
     * Every PatchProxy.isSupport guard in this class reads this static field; when a guard reports
     * support, the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LayoutInflater inflater;
    private ItemClickListener listener;
    /**
     * Package-private, and nothing in this class assigns it, so other code sets it and must notify
     * the adapter before RecyclerView will rebind rows.
     */
    List<QuickReply> quickReplies;

    interface ItemClickListener {
        /**
         * Receives the row index that onBindViewHolder last stored in the clicked holder.
         */
        void onItemClick(int i);
    }

    public CommonWordsAdapter(Context context, ItemClickListener itemClickListener) {
        if (PatchProxy.isSupport(new Object[]{context, itemClickListener}, this, changeQuickRedirect, false, "e6152bf1a9caa3f5afbb8ea33209c0a2", 4611686018427387904L, new Class[]{Context.class, ItemClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, itemClickListener}, this, changeQuickRedirect, false, "e6152bf1a9caa3f5afbb8ea33209c0a2", new Class[]{Context.class, ItemClickListener.class}, Void.TYPE);
            return;
        }
        this.listener = itemClickListener;
        // The inflater is built once from the given context and reused for every row in
        // onCreateViewHolder.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa8ccac765387a98c96edbc996c798f6", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa8ccac765387a98c96edbc996c798f6", new Class[0], Integer.TYPE)).intValue();
        }
        // A null quickReplies counts as an empty list here and in isShowDivider and onBindViewHolder,
        // so the list may be unset until data arrives.
        if (this.quickReplies != null) {
            return this.quickReplies.size();
        }
        return 0;
    }

    @Override
    public final boolean isShowDivider(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "04aa8a08cdc53a9043f81be9800db1e0", 4611686018427387904L, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "04aa8a08cdc53a9043f81be9800db1e0", new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Gives a divider under every row except the last: with 3 replies, i = 0 and 1 pass 1 < 2,
        // while i = 2 fails 2 < 2; a null or empty list gives no dividers.
        return this.quickReplies != null && this.quickReplies.size() != 0 && i < this.quickReplies.size() + -1;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // This cast holds because onCreateViewHolder only ever creates CommonWordsViewHolder
        // instances.
        CommonWordsViewHolder holder = (CommonWordsViewHolder) viewHolder;
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, "4477cffa4c05dd3f9dfc3e05386a9c9d", 4611686018427387904L, new Class[]{CommonWordsViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, "4477cffa4c05dd3f9dfc3e05386a9c9d", new Class[]{CommonWordsViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else if (holder != null) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, holder, CommonWordsViewHolder.changeQuickRedirect, false, "88012e843604f7fe1d8b539a0c56d48f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, holder, CommonWordsViewHolder.changeQuickRedirect, false, "88012e843604f7fe1d8b539a0c56d48f", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // The index is kept so that onClick can report which quickReplies entry was tapped.
            holder.position = i;
            // Holders are recycled, so both texts are cleared first; otherwise a row whose title
            // or content is empty would keep the text of the row that last used this holder.
            holder.titleView.setText((CharSequence) null);
            holder.commentView.setText((CharSequence) null);
            // A null list or a null entry at index i leaves both views blank.
            if (CommonWordsAdapter.this.quickReplies == null || CommonWordsAdapter.this.quickReplies.get(i) == null) {
                return;
            }
            QuickReply quickReply = CommonWordsAdapter.this.quickReplies.get(i);
            if (!TextUtils.isEmpty(quickReply.title)) {
                holder.titleView.setText(quickReply.title);
            }
            if (!TextUtils.isEmpty(quickReply.content)) {
                holder.commentView.setText(quickReply.content);
            }
        }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "0b03d6cdb57d9ef3091ecaf56a8b9121", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, CommonWordsViewHolder.class)) {
            return (CommonWordsViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "0b03d6cdb57d9ef3091ecaf56a8b9121", new Class[]{ViewGroup.class, Integer.TYPE}, CommonWordsViewHolder.class);
        }
        // attachToRoot is false because RecyclerView attaches the row itself; the view type i is
        // ignored, since there is only one row layout.
        View inflate = this.inflater.inflate(R.layout.list_item_commonword, viewGroup, false);
        return new CommonWordsViewHolder(inflate);
    }

    /**
     * This static accessor is how each holder reaches the listener, and it is read again on every
     * click.
     */
    public static ItemClickListener getListener(CommonWordsAdapter commonWordsAdapter) {
        return commonWordsAdapter.listener;
    }

    /**
     * An inner class, so each holder reaches its adapter's quickReplies and listener through
     * CommonWordsAdapter.this.
     */
    class CommonWordsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        int position;
        TextView titleView;
        TextView commentView;

        public CommonWordsViewHolder(View view) {
            super(view);
            if (PatchProxy.isSupport(new Object[]{CommonWordsAdapter.this, view}, this, changeQuickRedirect, false, "5770b213557ecd3b295289d4c1df0404", 4611686018427387904L, new Class[]{CommonWordsAdapter.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CommonWordsAdapter.this, view}, this, changeQuickRedirect, false, "5770b213557ecd3b295289d4c1df0404", new Class[]{CommonWordsAdapter.class, View.class}, Void.TYPE);
                return;
            }
            // The whole row view is the click target, not just one of its text views.
            view.setOnClickListener(this);
            this.titleView = (TextView) view.findViewById(R.id.tv_common_word_title);
            this.commentView = (TextView) view.findViewById(R.id.tv_common_word_comment);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c70b0a24b153d41c1b772d95d47da37e", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c70b0a24b153d41c1b772d95d47da37e", new Class[]{View.class}, Void.TYPE);
            } else if (CommonWordsAdapter.getListener(CommonWordsAdapter.this) != null) {
                CommonWordsAdapter.getListener(CommonWordsAdapter.this).onItemClick(this.position);
            }
        }
    }
}
