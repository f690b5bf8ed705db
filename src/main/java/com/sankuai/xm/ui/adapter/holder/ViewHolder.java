package com.sankuai.xm.ui.adapter.holder;

import com.sankuai.xm.im.message.bean.Message2;

/**
 * A message row's tag: the message it shows.
 */
public class ViewHolder {
    public Message2 message;
}
