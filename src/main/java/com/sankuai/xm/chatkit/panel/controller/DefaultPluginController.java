package com.sankuai.xm.chatkit.panel.controller;

import android.content.Context;

import com.sankuai.xm.chatkit.panel.PluginController;
import com.sankuai.xm.chatkit.widget.MenuLayout;

/**
 * The menu controller used when the app gives none: a session without a menu.
 */
public class DefaultPluginController extends PluginController {

    public DefaultPluginController(Context context) {
        super(context);
    }

    @Override
    public MenuLayout.MenuConfig getMenuConfig() {
        return null;
    }

    @Override
    public void onMenuClick(MenuLayout.MenuConfig menuConfig, MenuLayout.MenuConfig.MenuItem menuItem) {
    }
}
