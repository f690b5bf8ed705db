/*
 * Lays out the menu row: a switch button, then a MenuLayout that takes the rest of the width. It
 * passes the switch tap and every menu and sub-menu tap on to one listener.
 */
package com.sankuai.xm.chatkit.panel;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sankuai.xm.chatkit.widget.MenuLayout;

/**
 * The send panel's menu row: the switch back to the input row and the session's menu.
 */
public class MenuPanel extends LinearLayout {

    public interface MenuPanelListener {
        void onMenuClick(MenuLayout.MenuConfig menuConfig, MenuLayout.MenuConfig.MenuItem menuItemConfig);

        boolean onSubMenuClick(MenuLayout.MenuConfig menuConfig, MenuLayout.MenuConfig.MenuItem menuItemConfig,
                MenuLayout.MenuConfig.MenuItem secondMenuItemConfig);

        void onSwitchClick();
    }

    private final Button switchButton;
    private final MenuLayout menuLayout;
    private MenuLayout.MenuConfig menuConfig;
    private MenuPanelListener listener;

    public MenuPanel(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        switchButton = new Button(context);
        switchButton.setText("⌨");
        // The listener is read at tap time, so it may be set or replaced after construction; with
        // none set, taps do nothing.
        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSwitchClick();
                }
            }
        });
        addView(switchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        menuLayout = new MenuLayout(context);
        // MenuLayout reports only the items, so each tap is forwarded with the config held at that
        // moment; a later setMenuConfig changes what the listener receives.
        menuLayout.setOnMenuClickListener(new MenuLayout.OnMenuClickListener() {
            @Override
            public void onMenuClick(MenuLayout.MenuConfig.MenuItem item) {
                if (listener != null) {
                    listener.onMenuClick(menuConfig, item);
                }
            }

            // The listener's boolean answer is dropped here because MenuLayout's callback returns
            // nothing.
            @Override
            public void onSubMenuClick(MenuLayout.MenuConfig.MenuItem item, MenuLayout.MenuConfig.MenuItem subItem) {
                if (listener != null) {
                    listener.onSubMenuClick(menuConfig, item, subItem);
                }
            }
        });
        addView(menuLayout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setMenuPanelListener(MenuPanelListener listener) {
        this.listener = listener;
    }

    public void setSwitchVisible(boolean visible) {
        switchButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The config is kept for the forwarded clicks and also handed to the layout to draw.
     */
    public void setMenuConfig(MenuLayout.MenuConfig config) {
        menuConfig = config;
        menuLayout.setMenuConfig(config);
    }
}
