package com.sankuai.xm.imui.common.util;

import android.content.Context;

import com.sankuai.xm.im.message.bean.EventMessage;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.TextMessage;

/**
 * Stand-in for the chat UI's display helpers: the one-line summary of a message that a chat list
 * shows.
 */
public class DisplayUtils {

    public static String getContentSummary(Message message, Context context) {
        if (message == null) {
            return "";
        }
        if (message instanceof TextMessage) {
            return ((TextMessage) message).getText();
        }
        if (message instanceof FileMessage) {
            return "[文件] " + ((FileMessage) message).getName();
        }
        if (message instanceof GeneralMessage) {
            return "[消息]";
        }
        if (message instanceof EventMessage) {
            return ((EventMessage) message).getText();
        }
        if (message instanceof com.sankuai.xm.im.message.bean.a) {
            return "[语音]";
        }
        return "[不支持的消息]";
    }
}
