package com.sankuai.xm.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The rows of the recent-chat picker.
 */
public final class RecentChatAdapter {

    private RecentChatAdapter() {
    }

    /** A row's views: nickname, portrait, check box and the separator below. */
    public static class RecentChatViewHolder {
        public TextView nickView;
        public View portraitView;
        public CheckBox checkBox;
        public View separatorView;
    }
}
