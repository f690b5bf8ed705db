package com.sankuai.xm.im.session;

/**
 * Stand-in for the IM SDK's session key: who is talked to (chat id, peer), in which kind of
 * session (category) and through which app and channel.
 */
public class SessionId {
    public long chatId;
    public long peerUid;
    public long subChatId;
    public int category;
    public short peerAppId;
    public short channel;
    public int peerType;

    public static SessionId obtain(long chatId, long peerUid, int category, short peerAppId, short channel) {
        SessionId id = new SessionId();
        id.chatId = chatId;
        id.peerUid = peerUid;
        id.category = category;
        id.peerAppId = peerAppId;
        id.channel = channel;
        return id;
    }

    public long getChatId() {
        return chatId;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public int getCategory() {
        return category;
    }

    public short getAppId() {
        return peerAppId;
    }

    public short getChannel() {
        return channel;
    }

    public boolean isValid() {
        return chatId != 0 && category > 0;
    }

    /** The key under which sessions and their messages are kept. */
    public String getKey() {
        return chatId + "_" + peerUid + "_" + category + "_" + peerAppId + "_" + channel;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SessionId && getKey().equals(((SessionId) o).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public String toString() {
        return "SessionId{" + getKey() + "}";
    }
}
