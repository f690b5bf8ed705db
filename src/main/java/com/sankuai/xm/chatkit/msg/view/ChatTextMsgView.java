package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;

import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.provider.MessageProvider;

/**
 * A text message: the content view that the text provider gives, filled with the message.
 */
public class ChatTextMsgView extends ChatGeneralMsgView {

    public ChatTextMsgView(Context context, ChatKitMessage message, long enid, MessageProvider messageProvider) {
        super(context, message, enid, messageProvider);
    }

    @Override
    public void setMessage(ChatKitMessage message) {
        super.setMessage(message);
        if (message != null) {
            messageProvider.bindView(contentView, style, message);
        }
    }
}
