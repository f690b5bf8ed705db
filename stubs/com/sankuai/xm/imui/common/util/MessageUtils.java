package com.sankuai.xm.imui.common.util;

import com.sankuai.xm.im.message.bean.EventMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;

/**
 * Stand-in for the chat UI's message makers.
 */
public class MessageUtils {
    /** A message that carries a link. */
    public static IMMessage create(String url) {
        return new TextMessage(url);
    }

    /** A text message. */
    public static TextMessage a(String text) {
        return new TextMessage(text);
    }

    /** An event line (a tip) with this text. */
    public static EventMessage b(String text) {
        EventMessage message = new EventMessage();
        message.setText(text);
        return message;
    }
}
