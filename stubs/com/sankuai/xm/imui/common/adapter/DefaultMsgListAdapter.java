package com.sankuai.xm.imui.common.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the chat UI's default message list options: a plain grey loading mark.
 */
public class DefaultMsgListAdapter implements IMsgListAdapter {
    @Override
    public Drawable getLoadingDrawable() {
        return new ColorDrawable(0xFF999999);
    }
}
