/*
 * RecyclerView adapter listing offline resource entries, one row each with scope, group, name,
 * version, hash, a formatted time and a preset flag. A single date formatter is built in the
 * constructor and reused by every bind. onCreateViewHolder inflates the row and caches seven text
 * views, and onBindViewHolder fills them from the entry at that position.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.titans.offline.entity.OfflineResourceEntity;
import com.sankuai.meituan.android.knb.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class OfflineGlobalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The pattern yyyy-MM-dd HH:mm gives minute precision, so the seconds and milliseconds of each
     * time are dropped; the formatter uses the default time zone.
     */
    private SimpleDateFormat dateFormat;
    private List<OfflineResourceEntity> entries;

    public OfflineGlobalAdapter(Context context, List<OfflineResourceEntity> entries) {
        this.context = context;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
        // A null list is allowed and gives an item count of zero.
        this.entries = entries;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new OfflineGlobalViewHolder(LayoutInflater.from(context).inflate(R.layout.knb_item_debug_offline_global, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder returns only this holder type.
        OfflineGlobalViewHolder holder = (OfflineGlobalViewHolder) viewHolder;
        OfflineResourceEntity entity = entries.get(i);
        holder.scopeText.setText(entity.scope);
        holder.groupText.setText(entity.group);
        holder.nameText.setText(entity.name);
        holder.versionText.setText(entity.version);
        holder.hashText.setText(entity.hash);
        // SimpleDateFormat.format accepts a Date or a millisecond number; any other type throws.
        holder.timeText.setText(dateFormat.format(entity.time));
        // true shows "是" and false shows "否".
        holder.presetText.setText(entity.preset ? "是" : "否");
    }

    @Override
    public int getItemCount() {
        return entries != null ? entries.size() : 0;
    }

    private static class OfflineGlobalViewHolder extends RecyclerView.ViewHolder {

        public TextView scopeText;
        public TextView hashText;
        public TextView groupText;
        public TextView timeText;
        public TextView nameText;
        public TextView versionText;
        public TextView presetText;

        /**
         * Finds all seven text views once per inflated row.
         */
        public OfflineGlobalViewHolder(View itemView) {
            super(itemView);
            scopeText = itemView.findViewById(R.id.txt_scope);
            hashText = itemView.findViewById(R.id.txt_hash);
            groupText = itemView.findViewById(R.id.txt_group);
            timeText = itemView.findViewById(R.id.txt_time);
            nameText = itemView.findViewById(R.id.txt_name);
            versionText = itemView.findViewById(R.id.txt_version);
            presetText = itemView.findViewById(R.id.txt_preset);
        }
    }
}
