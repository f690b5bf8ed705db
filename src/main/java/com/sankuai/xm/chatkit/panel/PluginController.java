/*
 * Base for the menu source. Subclasses give the config and handle item taps, and call
 * notifyChanged so the listener can rebuild the menu.
 */
package com.sankuai.xm.chatkit.panel;

import android.content.Context;

import com.sankuai.xm.chatkit.widget.MenuLayout;

/**
 * Gives the session's menu (shown in place of the input row when enabled) and hears its items; tells its
 * listener when the menu changes.
 */
public abstract class PluginController {

    public interface Listener {
        void onChanged(PluginController controller);
    }

    protected final Context context;
    protected Listener listener;

    public PluginController(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected void notifyChanged() {
        if (listener != null) {
            listener.onChanged(this);
        }
    }

    public abstract MenuLayout.MenuConfig getMenuConfig();

    /**
     * Calls getMenuConfig on each check, so the answer follows the current config: a null config
     * means no menu.
     */
    public boolean isMenuEnabled() {
        return getMenuConfig() != null;
    }

    public boolean isSwitchVisible() {
        return true;
    }

    public abstract void onMenuClick(MenuLayout.MenuConfig menuConfig, MenuLayout.MenuConfig.MenuItem menuItem);

    /**
     * Returns false by default; an override returns true when it has handled the sub-menu tap.
     */
    public boolean onSubMenuClick(MenuLayout.MenuConfig menuConfig, MenuLayout.MenuConfig.MenuItem menuItem,
            MenuLayout.MenuConfig.MenuItem subItem) {
        return false;
    }

    /**
     * After release, notifyChanged does nothing because the listener is null.
     */
    public void release() {
        listener = null;
    }
}
