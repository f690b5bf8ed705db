package com.sankuai.xm.ui.adapter.holder;

import android.view.View;

/**
 * A message row's tag as a message fragment sets it: the row's view, its message and the message type.
 */
public class MessageTag extends ViewHolder {
    public View view;
    public int messageType;
}
