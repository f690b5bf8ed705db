package com.sankuai.xm.imui.common.adapter;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the chat UI's message list options: what shows while the messages load.
 */
public interface IMsgListAdapter {
    Drawable getLoadingDrawable();
}
