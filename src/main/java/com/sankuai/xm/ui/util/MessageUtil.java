package com.sankuai.xm.ui.util;

import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.Message2;

/**
 * The chat kit's form of a message.
 */
public final class MessageUtil {

    private MessageUtil() {
    }

    /** The message with the body its view shows: sender, time, and 1 sending / 2 failed / 0 otherwise. */
    public static ChatKitMessage toChatKitMessage(Message2 message, Object body) {
        ChatKitMessage chatMessage = new ChatKitMessage(message, body);
        chatMessage.senderUid = message.getFromUid();
        chatMessage.senderName = message.getFromName();
        chatMessage.sendTime = message.getSts();
        chatMessage.status = message.getMsgStatus() == Message.STATUS_SENDING ? 1 : message.getMsgStatus() == Message.STATUS_FAILED ? 2 : 0;
        return chatMessage;
    }
}
