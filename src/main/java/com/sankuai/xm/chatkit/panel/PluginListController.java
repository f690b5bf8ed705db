/*
 * Base for the "+" panel's plugin source; a subclass gives the list and handles taps.
 */
package com.sankuai.xm.chatkit.panel;

import android.content.Context;

import java.util.List;

/**
 * Gives the plugins of the "+" panel and hears their taps.
 */
public abstract class PluginListController implements PluginsPanel.OnPluginClickListener, PluginsPanel.OnPluginLongClickListener {

    protected final Context context;

    public PluginListController(Context context) {
        this.context = context;
    }

    public abstract List<PluginsPanel.Plugin> getPlugins();

    /**
     * Returns false by default, so PluginsPanel's long click is not consumed.
     */
    @Override
    public boolean onPluginLongClick(PluginsPanel.Plugin plugin) {
        return false;
    }

    public void release() {
    }
}
