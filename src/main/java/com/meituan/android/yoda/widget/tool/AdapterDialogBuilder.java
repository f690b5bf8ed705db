/*
 * Builds the pieces of a list dialog. Each builder sets up a vertical LinearLayout for the content
 * and an AlertDialog.Builder in the given context. The nested adapter fills a RecyclerView with
 * one TextView row per string. Rows read the static padding and titleColor, so a builder must be
 * created before the adapter makes rows, or their padding stays 0. A tap on a row reports the
 * row's current adapter position to a DialogInterface listener, with a null dialog.
 */
package com.meituan.android.yoda.widget.tool;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The parts of a list dialog of the verification pages, which the page puts together: a vertical
 * content layout (title, list, cancel button) that goes into an AlertDialog.
 */
public class AdapterDialogBuilder {
    public static ChangeQuickRedirect quickRedirect;
    /** Padding of the title, rows and button, in px (16dp). */
    public static int padding;
    /**
     * Also used by DialogListAdapter as the text colour of each row.
     */
    public static int titleColor = Color.parseColor("#333333");

    public final Context context;
    public final LinearLayout contentLayout;
    public final AlertDialog.Builder dialogBuilder;
    public TextView titleView;

    private AdapterDialogBuilder(Context context) {
        this.context = context;
        // Recomputed and written to the static each time a builder is created, so the density of
        // the last builder's context applies to every adapter.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        dialogBuilder = new AlertDialog.Builder(context);
    }

    public static AdapterDialogBuilder from(Context context) {
        return new AdapterDialogBuilder(context);
    }

    /** The dialog's rows: one text each; a tap hands the row's index to the listener. */
    public static class DialogListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final String[] items;
        private final DialogInterface.OnClickListener listener;

        public DialogListAdapter(Context context, String[] items, DialogInterface.OnClickListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(context);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Uses the static padding set by the last constructor, or 0 if no builder has been
            // created.
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(titleColor);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items[position]);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The position is read at tap time, not at binding, so a row that has moved
                    // since binding still reports its current index. It can be
                    // RecyclerView.NO_POSITION (-1) while a layout is pending.
                    listener.onClick(null, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null array counts as an empty list instead of throwing.
            return items == null ? 0 : items.length;
        }
    }
}
