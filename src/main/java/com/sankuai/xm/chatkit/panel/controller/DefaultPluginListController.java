package com.sankuai.xm.chatkit.panel.controller;

import android.content.Context;

import com.sankuai.xm.chatkit.panel.PluginListController;
import com.sankuai.xm.chatkit.panel.PluginsPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugin list used when the app gives none: the plugins it was made with (none when null).
 */
public class DefaultPluginListController extends PluginListController {

    private final List<PluginsPanel.Plugin> plugins;

    public DefaultPluginListController(Context context, List<PluginsPanel.Plugin> plugins) {
        super(context);
        this.plugins = plugins != null ? plugins : new ArrayList<PluginsPanel.Plugin>();
    }

    @Override
    public List<PluginsPanel.Plugin> getPlugins() {
        return plugins;
    }

    @Override
    public void onPluginClick(PluginsPanel.Plugin plugin) {
    }
}
