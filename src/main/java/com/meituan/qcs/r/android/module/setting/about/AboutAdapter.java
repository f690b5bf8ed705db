/*
 * Feeds a RecyclerView list of agreement names followed by one update row, and tells the divider
 * decoration where to draw. setAgreements stores the names and sets the count to their size plus
 * one. getItemViewType maps the position equal to that size to the update row and every lower
 * position to an agreement row. The update row's holder is kept when it is created, so
 * updateUpdateItem can write text and colours into it directly instead of going through binding.
 * Every method but getItemCount first asks PatchProxy whether a patch handles the call and, if so,
 * runs the dispatch instead of its own body.
 */
package com.meituan.qcs.r.android.module.setting.about;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.r.android.module.settings.R;
import com.meituan.qcs.rider.module.widgets.CommonDividerDecoration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CommonDividerDecoration.DividerCallback {

    /**
     * Patch hook passed to PatchProxy.isSupport on each call in this class; when support is
     * reported, PatchProxy.accessDispatch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View type of each agreement row, at positions 0 to agreements.size() - 1.
     */
    private static final int TYPE_AGREEMENT = 0;
    /**
     * View type of the single trailing row, at position agreements.size().
     */
    private static final int TYPE_UPDATE = 1;
    private List<String> agreements;
    /**
     * Set only when the update row is inflated; updateUpdateItem writes through it, so that row
     * must already have been created before it is called.
     */
    private UpdateViewHolder updateViewHolder;
    private LayoutInflater inflater;
    /**
     * Agreements plus the update row; it stays 0 until setAgreements runs, so the list shows
     * nothing before then.
     */
    private int itemCount;

    public AboutAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c2eb7012a913bc0aac484e5d6b383414", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c2eb7012a913bc0aac484e5d6b383414");
        } else {
            this.inflater = LayoutInflater.from(context);
        }
    }

    public void setAgreements(@NonNull List<String> agreements) {
        if (PatchProxy.isSupport(new Object[]{agreements}, this, changeQuickRedirect, false, "682f71f22904af5f2fb7fbbc18211532", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{agreements}, this, changeQuickRedirect, false, "682f71f22904af5f2fb7fbbc18211532");
            return;
        }
        this.agreements = agreements;
        // The extra item is the update row: with 3 agreements the count is 4 and position 3 is the
        // update row.
        this.itemCount = agreements.size() + 1;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "9b9ad55d80cafb6a4f0dae1988e329a6", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "9b9ad55d80cafb6a4f0dae1988e329a6");
        } else if (viewType == TYPE_UPDATE) {
            View view = inflater.inflate(R.layout.about_list_item_update, parent, false);
            // Remembered so later status changes can be pushed straight to this row without
            // rebinding.
            updateViewHolder = new UpdateViewHolder(view);
            return updateViewHolder;
        } else {
            View view = inflater.inflate(R.layout.about_list_item_agreement, parent, false);
            return new AgreementViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, "d65acbc773b23bb1963f4a097d55495d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, "d65acbc773b23bb1963f4a097d55495d");
        } else if (getItemViewType(position) == TYPE_AGREEMENT) {
            // Only agreement rows are bound; the update row keeps whatever showUpdate last set.
            // The position equals the list index because the agreements come before the update
            // row.
            AgreementViewHolder viewHolder = (AgreementViewHolder) holder;
            viewHolder.bindAgreement(agreements.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "8722076ddb84e71461e6cb392c296f16", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "8722076ddb84e71461e6cb392c296f16");
        } else if (position == agreements.size()) {
            // The position one past the last agreement is the update row; with an empty list that
            // is position 0.
            return TYPE_UPDATE;
        } else {
            return TYPE_AGREEMENT;
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public boolean isShowDivider(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "419b2f92040e8473bf798f55eddb277e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "419b2f92040e8473bf798f55eddb277e");
        }
        // No divider under the last row: with 3 agreements, positions 0 to 2 get one and the
        // update row at 3 does not.
        return position != itemCount - 1;
    }

    public void updateUpdateItem(int position, String updateContent, @ColorInt int textColor, @ColorInt int backgroundColor) {
        if (PatchProxy.isSupport(new Object[]{position, updateContent, textColor, backgroundColor}, this, changeQuickRedirect, false, "c90948854da9539a8751662bff4e0b9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position, updateContent, textColor, backgroundColor}, this, changeQuickRedirect, false, "c90948854da9539a8751662bff4e0b9d");
            return;
        }
        // Null or empty text leaves the row's text and colours as they were.
        if (TextUtils.isEmpty(updateContent)) {
            return;
        }
        updateViewHolder.showUpdate(updateContent, textColor, backgroundColor);
        // Asks the RecyclerView to redraw the row; onBindViewHolder does nothing for the update
        // type, so the values set just above stay.
        notifyItemChanged(position);
    }

    private static class AgreementViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView agreementText;

        public AgreementViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "fbf5ff033896d1d00c40a1da947c28a4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "fbf5ff033896d1d00c40a1da947c28a4");
            } else {
                this.agreementText = (TextView) itemView.findViewById(R.id.tv_item_name);
            }
        }

        public void bindAgreement(String agreementName) {
            if (PatchProxy.isSupport(new Object[]{agreementName}, this, changeQuickRedirect, false, "4404320cae331e4b7f1d43ec6caf0c03", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{agreementName}, this, changeQuickRedirect, false, "4404320cae331e4b7f1d43ec6caf0c03");
            } else {
                this.agreementText.setText(agreementName);
            }
        }
    }

    private static class UpdateViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView updateText;

        public UpdateViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "e9438ecf56cc0ad27cacfef8229af384", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "e9438ecf56cc0ad27cacfef8229af384");
            } else {
                this.updateText = (TextView) itemView.findViewById(R.id.tv_need_update);
            }
        }

        public void showUpdate(String content, @ColorInt int textColor, @ColorInt int backgroundColor) {
            if (PatchProxy.isSupport(new Object[]{content, textColor, backgroundColor}, this, changeQuickRedirect, false, "a1f6e9a7ab5fb1c27beba8264c2f00c5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{content, textColor, backgroundColor}, this, changeQuickRedirect, false, "a1f6e9a7ab5fb1c27beba8264c2f00c5");
                return;
            }
            updateText.setText(content);
            updateText.setTextColor(textColor);
            updateText.setBackgroundColor(backgroundColor);
        }
    }
}
