package com.sankuai.xm.imui.session.view;

import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * Stand-in for the chat UI's view types: they count from 0 in the order of the message types, so
 * a message of type t shows in view type t - 1 (text 0, voice 1, event 11, general 16).
 */
public class MsgViewType {
    public static int a(IMMessage message) {
        return message == null ? -1 : message.getMsgType() - 1;
    }
}
