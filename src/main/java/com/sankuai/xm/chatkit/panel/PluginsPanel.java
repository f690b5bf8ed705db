/*
 * Grid panel that rebuilds its cells from a list of plugins. Each cell reports taps and long taps
 * to listeners that are read when the tap happens.
 */
package com.sankuai.xm.chatkit.panel;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The "+" panel of the send panel: one cell per plugin (photo, camera, file, ...), four a row.
 */
public class PluginsPanel extends GridLayout {

    /** A plugin cell: its name and icon. */
    public static class Plugin {
        public final String name;
        public final int iconRes;

        public Plugin(String name, int iconRes) {
            this.name = name;
            this.iconRes = iconRes;
        }
    }

    public interface OnPluginClickListener {
        void onPluginClick(Plugin plugin);
    }

    public interface OnPluginLongClickListener {
        boolean onPluginLongClick(Plugin plugin);
    }

    private OnPluginClickListener clickListener;
    private OnPluginLongClickListener longClickListener;

    public PluginsPanel(Context context) {
        super(context);
        // Four columns, so the grid wraps cells into rows of four: six plugins fill one row and
        // two cells of the next.
        setColumnCount(4);
    }

    public void setOnPluginClickListener(OnPluginClickListener listener) {
        clickListener = listener;
    }

    public void setOnPluginLongClickListener(OnPluginLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Old cells are cleared first, so a null list leaves the panel empty.
     */
    public void setPlugins(List<Plugin> plugins) {
        removeAllViews();
        if (plugins == null) {
            return;
        }
        for (final Plugin plugin : plugins) {
            TextView cell = new TextView(getContext());
            cell.setText(plugin.name);
            // The icon is drawn above the name; an iconRes of 0 draws no icon.
            cell.setCompoundDrawablesWithIntrinsicBounds(0, plugin.iconRes, 0, 0);
            // Each cell captures its own plugin; the listeners are looked up at tap time, so they
            // may be set after setPlugins.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPluginClick(plugin);
                    }
                }
            });
            cell.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no long-click listener this returns false, so the long press is not
                    // consumed.
                    return longClickListener != null && longClickListener.onPluginLongClick(plugin);
                }
            });
            addView(cell);
        }
    }
}
