/*
 * Builds a horizontal row of equal-width buttons, one per top-level item of a MenuConfig, and
 * sends taps to one listener. Each call to setMenuConfig rebuilds the row. A tap on an item with
 * no sub items goes to onMenuClick. A tap on an item with sub items opens a pop-up anchored to its
 * button, and a pick there goes to onSubMenuClick. The listener is read at tap time, so it may be
 * set before or after the menu.
 */
package com.sankuai.xm.chatkit.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu row of a session (a public account's menu): one button per menu item; an item with sub items
 * opens them in a pop-up.
 */
public class MenuLayout extends LinearLayout {

    public interface OnMenuClickListener {
        void onMenuClick(MenuConfig.MenuItem item);

        void onSubMenuClick(MenuConfig.MenuItem item, MenuConfig.MenuItem subItem);
    }

    /** A session's menu: its items in order. */
    public static class MenuConfig {
        public final List<MenuItem> items = new ArrayList<>();

        public boolean hasItems() {
            return !items.isEmpty();
        }

        public static class MenuItem {
            public String name;
            public String action;
            public final List<MenuItem> subItems = new ArrayList<>();

            public MenuItem(String name, String action) {
                this.name = name;
                this.action = action;
            }
        }
    }

    /**
     * May be null; every click handler reads this field when the tap happens.
     */
    private OnMenuClickListener listener;

    public MenuLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setMenuConfig(MenuConfig config) {
        // Clearing first makes a second call replace the buttons rather than append to them; a
        // null config leaves the row empty.
        removeAllViews();
        if (config == null) {
            return;
        }
        for (final MenuConfig.MenuItem item : config.items) {
            final Button button = new Button(getContext());
            button.setText(item.name);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a tap does nothing, and an item with sub items does not
                    // even open its pop-up.
                    if (listener == null) {
                        return;
                    }
                    if (item.subItems.isEmpty()) {
                        listener.onMenuClick(item);
                        return;
                    }
                    PopupMenu popup = new PopupMenu(getContext(), button);
                    for (int i = 0; i < item.subItems.size(); i++) {
                        // Id and order are both the index, so the picked id leads straight back
                        // into subItems: the third sub item gets id 2.
                        popup.getMenu().add(0, i, i, item.subItems.get(i).name);
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(android.view.MenuItem menuItem) {
                            // This maps the picked id back to its sub item, so with id 2 it passes
                            // item.subItems.get(2).
                            listener.onSubMenuClick(item, item.subItems.get(menuItem.getItemId()));
                            return true;
                        }
                    });
                    popup.show();
                }
            });
            // Width 0 with weight 1 gives each button an equal share: with four items, each takes
            // a quarter of the row.
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
