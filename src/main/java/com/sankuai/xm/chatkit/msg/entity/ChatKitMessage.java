package com.sankuai.xm.chatkit.msg.entity;

/**
 * A message as the chat kit's views show it: the SDK's own message ({@link #rawMessage}, handed
 * back to the message provider), its display body (a {@link PicMessageBody}, {@link FileContent},
 * {@link MultiLinkContent}, ...) and who sent it when.
 */
public class ChatKitMessage {

    public enum ChatType {
        Chat, GroupChat, PubChat
    }

    /** The SDK message this one is built from. */
    public Object rawMessage;
    /** What the provider is asked about for this message; the raw message unless set apart. */
    public Object type;
    public Object body;
    public ChatType chatType = ChatType.Chat;
    public String senderName;
    public long senderUid;
    public long sendTime;
    /** 0 shown, 1 sending, 2 failed. */
    public int status;

    public ChatKitMessage() {
    }

    public ChatKitMessage(Object rawMessage, Object body) {
        this.rawMessage = rawMessage;
        this.type = rawMessage;
        this.body = body;
    }
}
