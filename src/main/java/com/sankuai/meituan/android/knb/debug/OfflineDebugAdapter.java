/*
 * RecyclerView adapter that shows one row per offline page entry, with its url, scope, hash, name,
 * version and a preset flag. onCreateViewHolder inflates the row layout and caches its six text
 * views in a holder. onBindViewHolder then copies the entry at the given position into them.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.titans.offline.entity.OfflinePageEntity;
import com.sankuai.meituan.android.knb.R;

import java.util.List;

public class OfflineDebugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OfflinePageEntity> entries;

    /**
     * The list is kept by reference, not copied; a null list is allowed and shows no rows.
     */
    public OfflineDebugAdapter(Context context, List<OfflinePageEntity> entries) {
        this.context = context;
        this.entries = entries;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing false lets RecyclerView attach the row itself, while the layout params still
        // come from the parent.
        return new OfflineDebugViewHolder(LayoutInflater.from(context).inflate(R.layout.knb_item_debug_offline, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder returns only this holder type, whatever the
        // view type.
        OfflineDebugViewHolder holder = (OfflineDebugViewHolder) viewHolder;
        holder.urlText.setText(entries.get(i).url);
        holder.scopeText.setText(entries.get(i).scope);
        holder.hashText.setText(entries.get(i).hash);
        holder.nameText.setText(entries.get(i).name);
        holder.versionText.setText(entries.get(i).version);
        // The boolean is shown as "是" when true and "否" when false.
        holder.presetText.setText(entries.get(i).preset ? "是" : "否");
    }

    @Override
    public int getItemCount() {
        return entries != null ? entries.size() : 0;
    }

    private static class OfflineDebugViewHolder extends RecyclerView.ViewHolder {

        public TextView urlText;
        public TextView scopeText;
        public TextView hashText;
        public TextView nameText;
        public TextView versionText;
        public TextView presetText;

        /**
         * Looks up each text view once, so binding needs no further view searches.
         */
        public OfflineDebugViewHolder(View itemView) {
            super(itemView);
            urlText = itemView.findViewById(R.id.txt_url);
            scopeText = itemView.findViewById(R.id.txt_scope);
            hashText = itemView.findViewById(R.id.txt_hash);
            nameText = itemView.findViewById(R.id.txt_name);
            versionText = itemView.findViewById(R.id.txt_version);
            presetText = itemView.findViewById(R.id.txt_preset);
        }
    }
}
