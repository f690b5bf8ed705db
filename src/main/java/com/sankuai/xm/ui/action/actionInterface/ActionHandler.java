package com.sankuai.xm.ui.action.actionInterface;

import android.content.Context;

import com.sankuai.xm.im.message.bean.Message2;

/**
 * What the app does on a tap on a message of a type; true when it handled the tap.
 */
public interface ActionHandler {
    boolean onClick(Context context, Message2 message);
}
