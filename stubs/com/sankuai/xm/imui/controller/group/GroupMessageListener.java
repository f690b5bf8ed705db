package com.sankuai.xm.imui.controller.group;

import com.sankuai.xm.im.message.bean.IMMessage;

import java.util.List;

/**
 * Stand-in for the chat UI's listener of received messages of a channel.
 */
public interface GroupMessageListener {
    void onMessagesReceived(List<IMMessage> messages);
}
