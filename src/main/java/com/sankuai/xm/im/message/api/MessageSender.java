/*
 * Declares two send paths: a direct HTTP post, and one that fills session and sender fields before
 * handing the message to the message service.
 */
package com.sankuai.xm.im.message.api;

import com.sankuai.xm.base.service.BaseService;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.SessionId;

public interface MessageSender extends BaseService {
    /**
     * Sender fields; a zero uid makes the HTTP path reject the send.
     */
    class SenderInfo {
        public long uid;
        public String name;
    }

    /**
     * 通过http请求发送消息
     */
    int sendMessage(Message message, SenderInfo senderInfo, SessionId sessionId, IMClient.SendMessageCallback messageCallback);

    /**
     * 补全会话信息后交给消息服务发送
     */
    int sendMessage(Message message, SenderInfo senderInfo, SessionId sessionId, boolean useHttpRequest, IMClient.SendMessageCallback messageCallback);
}
