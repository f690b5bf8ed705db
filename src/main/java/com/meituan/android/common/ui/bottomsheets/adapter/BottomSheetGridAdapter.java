/*
 * Binds the items of a BottomSheetData list into a RecyclerView inside a bottom sheet dialog,
 * inflating each row from a list or grid layout chosen by layoutType. getItemCount and getItem
 * treat a missing sheetData or list as empty. Each bound row shows its drawable only when one is
 * set, shows the item name, and dismisses the dialog on click if a dialog is present. Each
 * overridden method first asks PatchProxy whether a replacement is registered on
 * changeQuickRedirect and, if so, returns that result instead of running its own body.
 */
package com.meituan.android.common.ui.bottomsheets.adapter;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.bottomsheets.BottomSheetHost;
import com.meituan.android.common.ui.bottomsheets.model.BottomSheetData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BottomSheetGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static hook passed to every PatchProxy check in the adapter's own methods; the nested holder
     * and click listener each keep a separate hook of their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private BottomSheetData sheetData;
    private BottomSheetDialog dialog;
    private BottomSheetHost.ItemActionListener itemListener;
    /**
     * Selects the row layout in onCreateViewHolder: 1 inflates the list item layout and 2 inflates
     * the grid item layout.
     */
    private int layoutType;


    @Override
    public int getItemCount() {
        // When PatchProxy reports a replacement for this method, its boxed Integer result is
        // unboxed and returned in place of the count below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3be334d922e3a24975577b8d79a1007", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3be334d922e3a24975577b8d79a1007", new Class[0], Integer.TYPE)).intValue();
        }
        // A null sheetData and a null list both count as zero rows, so a sheetData whose list is
        // null yields 0.
        return (sheetData == null || sheetData.list == null) ? 0 : sheetData.list.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, "fadc1bb6c683851c22cc3a5ae6d3ebcd", 4611686018427387904L, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, "fadc1bb6c683851c22cc3a5ae6d3ebcd", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only GridViewHolder instances are bound; any other holder type is left as it is.
        if (viewHolder instanceof GridViewHolder) {
            final GridViewHolder gridViewHolder = (GridViewHolder) viewHolder;
            // getItem returns null for positions outside 0 to getItemCount()-1, and in that case
            // the holder keeps whatever it showed before.
            final BottomSheetData.BottomSheetListItemModel sheetListItemModel = getItem(i);
            if (sheetListItemModel != null) {
                // GONE removes the image from the layout. The VISIBLE branch is needed because a
                // recycled holder may still carry GONE from an earlier item that had no drawable.
                if (sheetListItemModel.drawable == null) {
                    gridViewHolder.imageView.setVisibility(View.GONE);
                } else {
                    gridViewHolder.imageView.setVisibility(View.VISIBLE);
                    gridViewHolder.imageView.setImageDrawable(sheetListItemModel.drawable);
                }
                gridViewHolder.nameView.setText(sheetListItemModel.name);
                // A new listener is set on each bind and replaces the one left over from the
                // holder's previous item.
                gridViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7dfb153a67d3be07eb444b6643cea2b1", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7dfb153a67d3be07eb444b6643cea2b1", new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // The dialog is dismissed first, whether or not an itemListener is set.
                        if (BottomSheetGridAdapter.this.dialog != null) {
                            BottomSheetGridAdapter.this.dialog.dismiss();
                        }
                        if (BottomSheetGridAdapter.this.itemListener != null) {
                            gridViewHolder.getAdapterPosition();
                        }

                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "91f76b7aaec0f654046db3ff28704533", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "91f76b7aaec0f654046db3ff28704533", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView
        // attaches the row itself.
        if (layoutType == 1) {
            return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.commonui_bottomsheets_listitem, parent, false));
        } else if (layoutType == 2) {
            return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.commonui_bottomsheets_griditem, parent, false));
        }
        return null;
    }

    /**
     * Caches the image and name views so binding does not repeat findViewById; the same two ids
     * are looked up in whichever layout was inflated.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView imageView;
        private TextView nameView;

        public GridViewHolder(View itemView) {
            super(itemView);
            // The outer adapter is passed as the first argument because an inner-class constructor
            // implicitly receives it.
            if (PatchProxy.isSupport(new Object[]{BottomSheetGridAdapter.this, itemView}, this, changeQuickRedirect, false, "a8dedda42f329fb661bf16302fd84b06", 4611686018427387904L, new Class[]{BottomSheetGridAdapter.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{BottomSheetGridAdapter.this, itemView}, this, changeQuickRedirect, false, "a8dedda42f329fb661bf16302fd84b06", new Class[]{BottomSheetGridAdapter.class, View.class}, Void.TYPE);
                return;
            }
            imageView = (ImageView) itemView.findViewById(R.id.bottom_sheets_image);
            nameView = (TextView) itemView.findViewById(R.id.bottom_sheets_name);

        }
    }

    /**
     * The bounds check goes through getItemCount, which already covers a null sheetData or list,
     * so list.get is reached only when 0 <= position < size. For example, with 3 items, position 3
     * or -1 returns null.
     */
    private BottomSheetData.BottomSheetListItemModel getItem(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "58a357eb9e35b29db0ae748bba449b92", 4611686018427387904L, new Class[]{Integer.TYPE}, BottomSheetData.BottomSheetListItemModel.class) ? (BottomSheetData.BottomSheetListItemModel) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "58a357eb9e35b29db0ae748bba449b92", new Class[]{Integer.TYPE}, BottomSheetData.BottomSheetListItemModel.class) : (position < 0 || position >= getItemCount()) ? null : sheetData.list.get(position);
    }
}
