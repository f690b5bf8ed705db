package com.sankuai.xm.im.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the IM SDK's session key: who is talked to (chat id, peer), in which kind of
 * session (category) and through which app and channel.
 */
public class SessionId implements Parcelable {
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(chatId);
        dest.writeLong(peerUid);
        dest.writeLong(subChatId);
        dest.writeInt(category);
        dest.writeInt(peerAppId);
        dest.writeInt(channel);
        dest.writeInt(peerType);
    }

    public static final Creator<SessionId> CREATOR = new Creator<SessionId>() {
        @Override
        public SessionId createFromParcel(Parcel in) {
            SessionId id = obtain(in.readLong(), in.readLong(), 0, (short) 0, (short) 0);
            id.subChatId = in.readLong();
            id.category = in.readInt();
            id.peerAppId = (short) in.readInt();
            id.channel = (short) in.readInt();
            id.peerType = in.readInt();
            return id;
        }

        @Override
        public SessionId[] newArray(int size) {
            return new SessionId[size];
        }
    };

    @Override
    public String toString() {
        return "SessionId{" + getKey() + "}";
    }
}
