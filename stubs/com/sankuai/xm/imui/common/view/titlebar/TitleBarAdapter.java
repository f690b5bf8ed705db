package com.sankuai.xm.imui.common.view.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the chat UI's title bar of a chat page: its view, and the title the page sets.
 */
public interface TitleBarAdapter {
    View onCreateView(Activity activity, ViewGroup container);

    void setTitle(CharSequence title);
}
