/*
 * Shows a list of fee lines in a RecyclerView, each row pairing a fee name with its value. The
 * rows come from feeDetails, which this class reads but never assigns, so it has to be filled from
 * elsewhere in the package before the list lays out; a null list shows as zero rows.
 * onCreateViewHolder inflates one row layout, and BillDetailItemViewHolder caches that row's two
 * text views. onBindViewHolder then fills those views from the entry at the bound position. Most
 * methods first ask PatchProxy whether a patch handles them and, if one does, return its result
 * instead of running their own body.
 */
package com.meituan.taxi.android.ui.order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.order.FeeDetail;

import java.util.List;

public class HistoryOrderBillDetailAdapter extends RecyclerView.Adapter {
    /**
     * Patch hook passed to every PatchProxy check made by the adapter's own methods.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Fee rows in display order. May be null, which getItemCount treats as an empty list.
     */
    List<FeeDetail> feeDetails;

    public HistoryOrderBillDetailAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "5c7966e7b462ed03f20bb796e0a6883d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "5c7966e7b462ed03f20bb796e0a6883d", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "5e2dcdc74eb89961e927fc053d0199f8", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "5e2dcdc74eb89961e927fc053d0199f8", new Class[0], Integer.TYPE)).intValue();
        }
        // Returning 0 for a null list means RecyclerView never calls onBindViewHolder, which
        // indexes the list without its own null check.
        return this.feeDetails != null ? this.feeDetails.size() : 0;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. viewType is ignored
        // because every row uses the same layout.
        return PatchProxy.isSupport(new Object[]{viewGroup, Integer.valueOf(viewType)}, this, redirect, false, "3462ed250dac6824770d30cdfcd9b0d1", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, BillDetailItemViewHolder.class) ? (BillDetailItemViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, Integer.valueOf(viewType)}, this, redirect, false, "3462ed250dac6824770d30cdfcd9b0d1", new Class[]{ViewGroup.class, Integer.TYPE}, BillDetailItemViewHolder.class) : new BillDetailItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_listitem_history_bill_detail, viewGroup, false));
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FeeDetail feeDetail;
        BillDetailItemViewHolder billDetailItemViewHolder = (BillDetailItemViewHolder) viewHolder;
        if (PatchProxy.isSupport(new Object[]{billDetailItemViewHolder, Integer.valueOf(position)}, this, redirect, false, "bae5b99aed0c531246afcf75cf81ac71", 4611686018427387904L, new Class[]{BillDetailItemViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{billDetailItemViewHolder, Integer.valueOf(position)}, this, redirect, false, "bae5b99aed0c531246afcf75cf81ac71", new Class[]{BillDetailItemViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A second patch point, keyed on the holder's own redirect, so the filling of a row can be
        // replaced separately from the adapter method above.
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, billDetailItemViewHolder, BillDetailItemViewHolder.redirect, false, "c1cdd17ddd9c183adc5eccd32ea7f86d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, billDetailItemViewHolder, BillDetailItemViewHolder.redirect, false, "c1cdd17ddd9c183adc5eccd32ea7f86d", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if ((feeDetail = this.feeDetails.get(position)) != null) {
            billDetailItemViewHolder.costDescView.setText(feeDetail.feeName);
            billDetailItemViewHolder.costView.setText(feeDetail.feeValue);
        }
    }

    class BillDetailItemViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect redirect;
        /**
         * Looked up once in the constructor, so binding does not search the view tree on every
         * scroll.
         */
        TextView costDescView;
        TextView costView;

        public BillDetailItemViewHolder(View view) {
            super(view);
            if (PatchProxy.isSupport(new Object[]{HistoryOrderBillDetailAdapter.this, view}, this, redirect, false, "56ee2db0db262dd82db6768a9a63f3e1", 4611686018427387904L, new Class[]{HistoryOrderBillDetailAdapter.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{HistoryOrderBillDetailAdapter.this, view}, this, redirect, false, "56ee2db0db262dd82db6768a9a63f3e1", new Class[]{HistoryOrderBillDetailAdapter.class, View.class}, Void.TYPE);
                return;
            }
            this.costDescView = (TextView) view.findViewById(R.id.tv_cost_desc);
            this.costView = (TextView) view.findViewById(R.id.tv_cost);
        }
    }
}
