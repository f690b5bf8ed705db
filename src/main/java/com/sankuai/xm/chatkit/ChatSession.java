package com.sankuai.xm.chatkit;

/**
 * A kind of session as the chat kit shows it: whether its sessions are pinned to the top of the list.
 */
public class ChatSession {
    public boolean pinned;
}
