package com.sankuai.xm.chatkit.panel;

import android.content.Context;

/**
 * A tab of the send panel that the app gives in place of the kit's own: its click is offered to the app
 * first (true: the app handled it), else the app makes the panel shown.
 */
public abstract class TabHostDetail {

    public enum TabType {
        SMILEY
    }

    public interface ClickListener {
        boolean onClick();
    }

    public final TabType type;
    public ClickListener clickListener;

    public TabHostDetail(TabType type, ClickListener clickListener) {
        this.type = type;
        this.clickListener = clickListener;
    }

    public abstract ExtraPanel createPanel(Context context);
}
