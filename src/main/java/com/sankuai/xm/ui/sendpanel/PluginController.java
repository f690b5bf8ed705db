package com.sankuai.xm.ui.sendpanel;

import android.content.Context;

import com.sankuai.xm.chatkit.widget.MenuLayout;

/**
 * The chat page's menu controller: the menu that the app set for the session; {@link #refresh} shows
 * it again after it changed.
 */
public class PluginController extends com.sankuai.xm.chatkit.panel.PluginController {

    private MenuLayout.MenuConfig menuConfig;

    public PluginController(Context context) {
        super(context);
    }

    public void setMenuConfig(MenuLayout.MenuConfig menuConfig) {
        this.menuConfig = menuConfig;
    }

    @Override
    public MenuLayout.MenuConfig getMenuConfig() {
        return menuConfig;
    }

    @Override
    public void onMenuClick(MenuLayout.MenuConfig config, MenuLayout.MenuConfig.MenuItem menuItem) {
    }

    public void refresh() {
        notifyChanged();
    }
}
