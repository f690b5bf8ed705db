package com.sankuai.xm.imui.session.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.imui.session.entity.MessageItem;

/**
 * Stand-in for the chat UI's content view of one kind of message.
 */
public interface IExtraAdapter<T extends IMMessage> {
    void init(Context context);

    View createView(Context context, MessageItem<T> item, ViewGroup parent);

    void bindView(View view, MessageItem<T> item);

    void release();
}
