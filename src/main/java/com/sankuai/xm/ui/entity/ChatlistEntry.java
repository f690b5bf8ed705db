package com.sankuai.xm.ui.entity;

import com.sankuai.xm.im.session.SessionId;

/**
 * A stored row of the chat list: the session it stands for and what the list shows of it.
 */
public class ChatlistEntry {
    public SessionId sessionId;
    public UIChatlistInfo info;
}
