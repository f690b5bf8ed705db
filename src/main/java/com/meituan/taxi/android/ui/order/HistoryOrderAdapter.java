/*
 * Turns a list of day groups of past orders into one flat RecyclerView list, with a sticky date
 * header for each day and a divider after each day's last order. setData walks the groups and
 * builds positions, which holds one PositionInfo per order: its group index, its index inside the
 * group, and whether it starts the group. getItemCount, getHeaderId, isHeaderPosition, getOrder
 * and getGroupOrder all read back through that list into dayOrders. The row holder fills a row
 * from the order at its position, and on a tap it passes that order to the listener. Until setData
 * runs, positions is empty, so the list shows nothing and the null dayOrders is never read. Most
 * methods first ask PatchProxy.isSupport with changeQuickRedirect; when it returns true, they
 * return the result of PatchProxy.accessDispatch instead of running their own body.
 */
package com.meituan.taxi.android.ui.order;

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
import com.meituan.taxi.android.model.order.DayHistoryOrder;
import com.meituan.taxi.android.model.order.HistoryOrder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the order rows and, through StickyRecyclerHeadersAdapter, the day headers;
 * CommonDividerDecoration asks it through isShowDivider where to draw dividers.
 */
public class HistoryOrderAdapter extends RecyclerView.Adapter
        implements CommonDividerDecoration.DividerCallback, StickyRecyclerHeadersAdapter {
    /**
     * Static hook passed to PatchProxy.isSupport and PatchProxy.accessDispatch by every guarded
     * method of the adapter itself.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnOrderClickListener listener;
    /**
     * Day groups as given to setData, kept by reference; the indices in positions point into this
     * list, so changing it without calling setData again leaves positions out of step.
     */
    List<DayHistoryOrder> dayOrders;
    /**
     * One entry per order row, in display order; its size is the item count, and setData replaces
     * it as a whole.
     */
    List<PositionInfo> positions;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Called for a tapped row with the order behind it; onClick returns early on a null order, so
     * the listener never gets null.
     */
    interface OnOrderClickListener {
        void onOrderClick(HistoryOrder order);
    }

    /**
     * The inflater is taken from the context once here and serves every row and header; positions
     * starts empty, so the count is zero until setData runs.
     */
    public HistoryOrderAdapter(Context context, OnOrderClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, changeQuickRedirect, false,
                "ef33c0dab421b35ff8ce0722a227ad52", 4611686018427387904L,
                new Class[]{Context.class, OnOrderClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, changeQuickRedirect, false,
                    "ef33c0dab421b35ff8ce0722a227ad52",
                    new Class[]{Context.class, OnOrderClickListener.class}, void.class);
            return;
        }
        this.positions = new ArrayList<>();
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Counts order rows only, so a day with 3 orders adds 3; the sticky header library draws day
     * headers over the rows rather than as extra items.
     */
    @Override
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "b24e7191ea2b2f0089dbae19686eb32a", 4611686018427387904L, new Class[0], int.class)
                ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                "b24e7191ea2b2f0089dbae19686eb32a", new Class[0], int.class)).intValue()
                : this.positions != null ? this.positions.size() : 0;
    }

    /**
     * Every item uses the same row layout, so the view type i is ignored; attachToRoot is false
     * because RecyclerView attaches the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(i)}, this, changeQuickRedirect, false,
                "ca1eea47e6deb319043de4aeafc8bff6", 4611686018427387904L,
                new Class[]{ViewGroup.class, Integer.TYPE}, HistoryOrderItemViewHolder.class)) {
            return (HistoryOrderItemViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(i)}, this,
                    changeQuickRedirect, false, "ca1eea47e6deb319043de4aeafc8bff6",
                    new Class[]{ViewGroup.class, Integer.TYPE}, HistoryOrderItemViewHolder.class);
        }
        return new HistoryOrderItemViewHolder(this.inflater.inflate(R.layout.layout_listitem_history_order,
                parent, false));
    }

    /**
     * Looks the order up through positions and fills time, places, amount, status and dispatch
     * tag; if getOrder returns null, only the stored position changes.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HistoryOrderItemViewHolder viewHolder2 = (HistoryOrderItemViewHolder) viewHolder;
        if (PatchProxy.isSupport(new Object[]{viewHolder2, new Integer(i)}, this, changeQuickRedirect, false,
                "1cd48e33efe7242baa84bdd997ba17c7", 4611686018427387904L,
                new Class[]{HistoryOrderItemViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder2, new Integer(i)}, this, changeQuickRedirect, false,
                    "1cd48e33efe7242baa84bdd997ba17c7",
                    new Class[]{HistoryOrderItemViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, viewHolder2,
                HistoryOrderItemViewHolder.changeQuickRedirect, false, "036924c2d73a0ee980838eca9542d253",
                4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, viewHolder2,
                    HistoryOrderItemViewHolder.changeQuickRedirect, false, "036924c2d73a0ee980838eca9542d253",
                    new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Stored so that onClick can look the order up again later; it holds the position of this
        // holder's most recent bind.
        viewHolder2.position = i;
        HistoryOrder order = getOrder(this, i);
        if (order != null) {
            viewHolder2.timeText.setText(order.time);
            viewHolder2.departureText.setText(order.departure);
            viewHolder2.destinationText.setText(order.destination);
            // An empty amount clears the view's text. Whether the amount is
            // shown at all is decided by setStatus.
            if (!TextUtils.isEmpty(order.money)) {
                viewHolder2.moneyText.setText(order.money);
            } else {
                viewHolder2.moneyText.setText("");
            }
            // Status 1 to 3 pick the unpaid, completed or cancelled look; any other value greys
            // the row out and hides the amount.
            viewHolder2.setStatus(order.payMode, order.status);
            // Only the dispatch type ASSIGN, in any letter case, shows the tag; calling
            // equalsIgnoreCase on the literal means a null dispatchType simply hides it with GONE.
            if ("ASSIGN".equalsIgnoreCase(order.dispatchType)) {
                viewHolder2.dispatchTypeText.setVisibility(View.VISIBLE);
            } else {
                viewHolder2.dispatchTypeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The header layout's root must be a TextView, because the header holder casts the whole view
     * to one.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false,
                "f55f71e2642d77f006294817d223f317", 4611686018427387904L, new Class[]{ViewGroup.class},
                HistoryOrderGroupViewHolder.class)) {
            return (HistoryOrderGroupViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this,
                    changeQuickRedirect, false, "f55f71e2642d77f006294817d223f317", new Class[]{ViewGroup.class},
                    HistoryOrderGroupViewHolder.class);
        }
        return new HistoryOrderGroupViewHolder(this.inflater.inflate(
                R.layout.layout_listitem_history_order_group, parent, false));
    }

    /**
     * Position i is an item position, meaning the row under the header; the date comes from the
     * day group of that row.
     */
    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HistoryOrderGroupViewHolder dailyHistoryOrderGroupViewHolder = (HistoryOrderGroupViewHolder) viewHolder;
        if (PatchProxy.isSupport(new Object[]{dailyHistoryOrderGroupViewHolder, new Integer(i)}, this,
                changeQuickRedirect, false, "0190f98783564b5bba4e1f63a3f3f948", 4611686018427387904L,
                new Class[]{HistoryOrderGroupViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dailyHistoryOrderGroupViewHolder, new Integer(i)}, this,
                    changeQuickRedirect, false, "0190f98783564b5bba4e1f63a3f3f948",
                    new Class[]{HistoryOrderGroupViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, dailyHistoryOrderGroupViewHolder,
                HistoryOrderGroupViewHolder.changeQuickRedirect, false, "d5d25cc85014fc891596edae9f0dd5f3",
                4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, dailyHistoryOrderGroupViewHolder,
                    HistoryOrderGroupViewHolder.changeQuickRedirect, false, "d5d25cc85014fc891596edae9f0dd5f3",
                    new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        DayHistoryOrder groupOrder = getGroupOrder(this, i);
        if (groupOrder != null) {
            dailyHistoryOrderGroupViewHolder.dateText.setText(groupOrder.date);
        }
    }

    /**
     * The group index serves as the header id, so all rows of one day share one sticky header, and
     * a new header starts where the index changes; for example, days of 2 and 3 orders give ids 0,
     * 0, 1, 1, 1. A null entry would give -1, but setData only adds non-null entries.
     */
    @Override
    public final long getHeaderId(int itemPosition) {
        return PatchProxy.isSupport(new Object[]{new Integer(itemPosition)}, this, changeQuickRedirect, false,
                "d89d3b4720e4b368b59092c1c42cb69f", 4611686018427387904L, new Class[]{Integer.TYPE}, Long.TYPE)
                ? ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(itemPosition)}, this, changeQuickRedirect,
                false, "d89d3b4720e4b368b59092c1c42cb69f", new Class[]{Integer.TYPE}, Long.TYPE)).longValue()
                : this.positions.get(itemPosition) != null ? (long) this.positions.get(itemPosition).groupIndex : -1;
    }

    /** The divider's gap closes each day: it goes below the order that the next day's header follows. */
    @Override
    public final boolean isShowDivider(int itemPosition) {
        // With ids 0, 0, 1, 1, 1 this is true only at position 1; the last row has no next row,
        // and the count check keeps isHeaderPosition from being asked about a position past the
        // end.
        return itemPosition >= 0 && itemPosition + 1 < getItemCount() && isHeaderPosition(itemPosition + 1);
    }

    /**
     * True at a day's first order, which setData marks when childIndex is 0; an out-of-range
     * position throws from positions.get.
     */
    public final boolean isHeaderPosition(int itemPosition) {
        return PatchProxy.isSupport(new Object[]{new Integer(itemPosition)}, this, changeQuickRedirect, false,
                "d46c92df809ed01e630b3d6dadbc355d", 4611686018427387904L, new Class[]{Integer.TYPE}, Boolean.TYPE)
                ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(itemPosition)}, this, changeQuickRedirect,
                false, "d46c92df809ed01e630b3d6dadbc355d", new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue()
                : this.positions.get(itemPosition) != null && this.positions.get(itemPosition).isHeader;
    }

    /**
     * Static so the row holder can pass the adapter in; it goes from position to PositionInfo,
     * then to the group in dayOrders, then to the order at childIndex.
     */
    public static HistoryOrder getOrder(HistoryOrderAdapter adapter, int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, adapter, changeQuickRedirect, false,
                "57c51294721c61c62be7210c283cd17e", 4611686018427387904L, new Class[]{Integer.TYPE},
                HistoryOrder.class)) {
            return (HistoryOrder) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, adapter,
                    changeQuickRedirect, false, "57c51294721c61c62be7210c283cd17e", new Class[]{Integer.TYPE},
                    HistoryOrder.class);
        }
        PositionInfo info = adapter.positions.get(position);
        if (info != null) {
            DayHistoryOrder groupOrder = adapter.dayOrders.get(info.groupIndex);
            // A null group or a null order list yields null rather than an exception.
            if (!(groupOrder == null || groupOrder.historyOrderList == null)) {
                return groupOrder.historyOrderList.get(info.childIndex);
            }
        }
        return null;
    }

    // Day group that the item at the given list position belongs to.
    private static DayHistoryOrder getGroupOrder(HistoryOrderAdapter adapter, int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, adapter, changeQuickRedirect, false,
                "4d4dd040068537d7f8ec09b06a4eddd2", 4611686018427387904L, new Class[]{Integer.TYPE},
                DayHistoryOrder.class)) {
            return (DayHistoryOrder) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, adapter,
                    changeQuickRedirect, false, "4d4dd040068537d7f8ec09b06a4eddd2", new Class[]{Integer.TYPE},
                    DayHistoryOrder.class);
        }
        // Unlike getOrder, this does not check the group's order list, because a header only needs
        // the group's date.
        PositionInfo info = adapter.positions.get(position);
        if (info != null) {
            return adapter.dayOrders.get(info.groupIndex);
        }
        return null;
    }

    /**
     * Takes the day groups and maps each of their orders to one list position; the first order of
     * a day is where its header goes.
     */
    public void setData(List<DayHistoryOrder> dayOrders) {
        // Kept as given; the loop below reads it only to count orders per day.
        this.dayOrders = dayOrders;
        // A fresh list replaces the old one so that stale rows never remain, but nothing is
        // notified here; the list redraws only when the caller notifies the adapter.
        this.positions = new ArrayList<>();
        // A null dayOrders leaves positions empty, so the count becomes 0.
        for (int group = 0; dayOrders != null && group < dayOrders.size(); group++) {
            DayHistoryOrder day = dayOrders.get(group);
            // A null day or a null order list counts as zero orders, so that day gets no rows and
            // no header; for example, days of 2, null and 3 orders give rows only for groups 0 and
            // 2, five rows in all.
            int count = day == null || day.historyOrderList == null ? 0 : day.historyOrderList.size();
            for (int child = 0; child < count; child++) {
                PositionInfo info = new PositionInfo();
                info.groupIndex = group;
                info.childIndex = child;
                // Only the first order of each day starts a header.
                info.isHeader = child == 0;
                this.positions.add(info);
            }
        }
    }

    /**
     * Static accessor that the row holder's onClick uses to reach the listener.
     */
    public static OnOrderClickListener getListener(HistoryOrderAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Holds one order row's views and the list position it was last bound to; as an inner class,
     * it reads the adapter's context for colours.
     */
    class HistoryOrderItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        TextView departureText;
        TextView destinationText;
        TextView dispatchTypeText;
        TextView moneyText;
        /**
         * Written by onBindViewHolder and read by onClick.
         */
        int position;
        TextView statusText;
        TextView timeText;
        private TextView unitText;

        /**
         * Looks each row view up by id once, and makes the holder the click listener of the whole
         * row.
         */
        public HistoryOrderItemViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{HistoryOrderAdapter.this, itemView}, this, changeQuickRedirect,
                    false, "bcfb51eee4edfa3589974e0421388444", 4611686018427387904L,
                    new Class[]{HistoryOrderAdapter.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{HistoryOrderAdapter.this, itemView}, this, changeQuickRedirect,
                        false, "bcfb51eee4edfa3589974e0421388444",
                        new Class[]{HistoryOrderAdapter.class, View.class}, Void.TYPE);
                return;
            }
            this.timeText = (TextView) itemView.findViewById(R.id.order_time_tv);
            this.departureText = (TextView) itemView.findViewById(R.id.start_location_tv);
            this.destinationText = (TextView) itemView.findViewById(R.id.end_location_tv);
            this.statusText = (TextView) itemView.findViewById(R.id.order_status_tv);
            this.moneyText = (TextView) itemView.findViewById(R.id.tv_total_money);
            this.unitText = (TextView) itemView.findViewById(R.id.tv_unit);
            this.dispatchTypeText = (TextView) itemView.findViewById(R.id.tv_dispatch_type);
            itemView.setOnClickListener(this);
        }

        /**
         * Toggles the enabled state of the time, place and status texts together; the amount, unit
         * and dispatch tag are left unchanged.
         */
        final void setInfoEnabled(boolean enabled) {
            if (!PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect,
                    false, "f4a4a6796b4f55810bb8350d779e2940", 4611686018427387904L, new Class[]{Boolean.TYPE},
                    Void.TYPE)) {
                this.timeText.setEnabled(enabled);
                this.departureText.setEnabled(enabled);
                this.destinationText.setEnabled(enabled);
                this.statusText.setEnabled(enabled);
            } else {
                PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect,
                        false, "f4a4a6796b4f55810bb8350d779e2940", new Class[]{Boolean.TYPE}, Void.TYPE);
            }
        }

        /**
         * Every case sets the enabled state, the amount's visibility, the background, the text
         * colour and the text, so a reused holder keeps nothing from its previous order. The
         * amount is shown for status 1 always, for status 2 only when payMode is 1 (status 2 with
         * payMode 0 hides it), and never for status 3 or any other value.
         */
        final void setStatus(int payMode, int status) {
            if (!PatchProxy.isSupport(new Object[]{new Integer(payMode), new Integer(status)}, this,
                    changeQuickRedirect, false, "4a80108ac61e9add01a0be31f84c1620", 4611686018427387904L,
                    new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                switch (status) {
                    case 1:
                        setInfoEnabled(true);
                        setMoneyVisible(true);
                        this.statusText.setBackgroundResource(R.drawable.bg_history_order_item_unpaid_status);
                        // Colours are read from the adapter's context resources on every bind.
                        this.statusText.setTextColor(context.getResources().getColor(R.color.white));
                        this.statusText.setText(R.string.history_order_status_unpaid);
                        return;
                    case 2:
                        setInfoEnabled(true);
                        setMoneyVisible(payMode == 1);
                        this.statusText.setBackgroundResource(R.drawable.bg_history_order_item_complete_status);
                        this.statusText.setTextColor(context.getResources().getColor(R.color.white));
                        this.statusText.setText(R.string.history_order_status_completed);
                        return;
                    case 3:
                        setInfoEnabled(true);
                        setMoneyVisible(false);
                        this.statusText.setBackgroundResource(R.drawable.bg_history_order_item_cancel_status);
                        this.statusText.setTextColor(context.getResources().getColor(R.color.historyOrderTextAA));
                        this.statusText.setText(R.string.history_order_status_cancel);
                        return;
                    // Any unlisted status gets the cancelled background, an empty label and
                    // disabled texts.
                    default:
                        setInfoEnabled(false);
                        setMoneyVisible(false);
                        this.statusText.setBackgroundResource(R.drawable.bg_history_order_item_cancel_status);
                        this.statusText.setTextColor(context.getResources().getColor(R.color.textColorTertiary));
                        this.statusText.setEnabled(false);
                        this.statusText.setText("");
                        return;
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{new Integer(payMode), new Integer(status)}, this,
                        changeQuickRedirect, false, "4a80108ac61e9add01a0be31f84c1620",
                        new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            }
        }

        /**
         * The amount and its unit always change visibility together, so a unit never shows without
         * its amount.
         */
        final void setMoneyVisible(boolean visible) {
            // Hidden money stays INVISIBLE and keeps its layout space, unlike GONE.
            int i = View.INVISIBLE;
            boolean z = true;
            if (!PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false,
                    "8750f89e4dd61c2b5ad2a72587545152", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                TextView textView = this.moneyText;
                if (visible) {
                    i = View.VISIBLE;
                }
                textView.setVisibility(i);
                textView = this.unitText;
                if (!visible) {
                    z = false;
                }
                textView.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
            } else {
                PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect,
                        false, "8750f89e4dd61c2b5ad2a72587545152", new Class[]{Boolean.TYPE}, Void.TYPE);
            }
        }

        /**
         * Looks the order up again from the stored position instead of keeping a reference, so it
         * reads whatever positions and dayOrders hold at tap time; a null order or a null listener
         * makes the tap do nothing.
         */
        @Override
        public void onClick(View v) {
            HistoryOrder order = null;
            if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                    "5b080d1803e1de5b7715316ed8936d70", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                order = getOrder(HistoryOrderAdapter.this, this.position);
                if (order == null) {
                    return;
                }
                if (getListener(HistoryOrderAdapter.this) != null) {
                    getListener(HistoryOrderAdapter.this).onOrderClick(order);
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                        "5b080d1803e1de5b7715316ed8936d70", new Class[]{View.class}, Void.TYPE);
            }
        }
    }

    /**
     * Header holder whose layout's root view is itself the date text.
     */
    class HistoryOrderGroupViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        TextView dateText;

        public HistoryOrderGroupViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{HistoryOrderAdapter.this, itemView}, this, changeQuickRedirect,
                    false, "7e0c3b89198666dc83f92156a24f3d7d", 4611686018427387904L,
                    new Class[]{HistoryOrderAdapter.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{HistoryOrderAdapter.this, itemView}, this, changeQuickRedirect,
                        false, "7e0c3b89198666dc83f92156a24f3d7d",
                        new Class[]{HistoryOrderAdapter.class, View.class}, Void.TYPE);
                return;
            }
            this.dateText = (TextView) itemView;
        }
    }

    // Maps a list position to its day group and the order within that group.
    final class PositionInfo {
        /**
         * Index of the order inside its day's historyOrderList.
         */
        public int childIndex;
        /**
         * Index of the day in dayOrders; it also serves as the header id.
         */
        public int groupIndex;
        /**
         * True only when childIndex is 0.
         */
        public boolean isHeader;

        /**
         * Although private, the constructor is still reachable from setData, because both are
         * members of the same enclosing class.
         */
        private PositionInfo() {
        }
    }
}
