package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.imui.common.util.DisplayUtils;
import com.sankuai.xm.imui.session.entity.MessageItem;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;

/**
 * Stand-in for the chat UI's default message views: the default look, voice messages (view type
 * 1) as a voice bubble, every other message as its one-line text.
 */
public class MsgViewAdapter implements IMsgViewAdapter {
    public static final int VIEW_TYPE_AUDIO = 1;

    @Override
    public ICommonAdapter getCommonAdapter() {
        return new CommonAdapter();
    }

    @Override
    public IExtraAdapter getExtraAdapter(int viewType) {
        if (viewType == VIEW_TYPE_AUDIO) {
            return new AudioMsgAdapter();
        }
        return new TextAdapter();
    }

    /** Any message as the text its summary gives. */
    static class TextAdapter implements IExtraAdapter<IMMessage> {
        @Override
        public void init(Context context) {
        }

        @Override
        public View createView(Context context, MessageItem<IMMessage> item, ViewGroup parent) {
            return new TextView(context);
        }

        @Override
        public void bindView(View view, MessageItem<IMMessage> item) {
            ((TextView) view).setText(DisplayUtils.getContentSummary(item.getMessage(), view.getContext()));
        }

        @Override
        public void release() {
        }
    }
}
