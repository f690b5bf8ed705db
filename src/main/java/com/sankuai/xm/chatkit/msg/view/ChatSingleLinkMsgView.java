package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;

import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.provider.MessageProvider;

/**
 * A message of one link: a link view whose content the single-link provider gives.
 */
public class ChatSingleLinkMsgView extends ChatLinkMsgView {

    public ChatSingleLinkMsgView(Context context, ChatKitMessage message, long enid, MessageProvider messageProvider) {
        super(context, message, enid, messageProvider);
    }
}
