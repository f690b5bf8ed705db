package com.sankuai.xm.im.vcard;

/**
 * Stand-in for the IM SDK's contact-card key: whose card (id), of what kind (type: user, group,
 * public service) and in which channel.
 */
public class VCardManager {
    private final long vcardId;
    private final int vcardType;
    private final short channel;

    private VCardManager(long vcardId, int vcardType, short channel) {
        this.vcardId = vcardId;
        this.vcardType = vcardType;
        this.channel = channel;
    }

    /** The card of a user (or group) in a channel. */
    public static VCardManager createQuery(long uid, int type, short channel) {
        return new VCardManager(uid, type, channel);
    }

    /** The card of a session's chat; the session type decides the card's kind when none is given. */
    public static VCardManager buildKey(long chatId, int sessionType, short type) {
        return new VCardManager(chatId, type != 0 ? type : sessionType, (short) 0);
    }

    public long getVCardId() {
        return vcardId;
    }

    public int getVCardType() {
        return vcardType;
    }

    public short getChannel() {
        return channel;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VCardManager && ((VCardManager) o).vcardId == vcardId
                && ((VCardManager) o).vcardType == vcardType;
    }

    @Override
    public int hashCode() {
        return (int) (vcardId * 31 + vcardType);
    }
}
