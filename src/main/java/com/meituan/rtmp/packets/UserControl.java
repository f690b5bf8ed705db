package com.meituan.rtmp.packets;

/**
 * RTMP user control messages (message type 4): a 2-byte event type and its event data.
 */
public class UserControl {

    public enum Type {
        STREAM_BEGIN(0),
        STREAM_EOF(1),
        STREAM_DRY(2),
        SET_BUFFER_LENGTH(3),
        STREAM_IS_RECORDED(4),
        PING_REQUEST(6),
        PING_RESPONSE(7);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private UserControl() {
    }

    /**
     * The event type of a user control body; null when the body is short or the type unknown.
     */
    public static Type typeOf(byte[] body) {
        if (body == null || body.length < 2) {
            return null;
        }
        int value = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
        for (Type type : Type.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * The answer to a ping request: the same event data under PING_RESPONSE.
     */
    public static RtmpPacket pingResponse(byte[] request) {
        byte[] body = request.clone();
        body[0] = 0;
        body[1] = (byte) Type.PING_RESPONSE.value;
        return new RtmpPacket(new RtmpHeader(2, RtmpHeader.MessageType.USER_CONTROL_MESSAGE, 0, 0), body);
    }
}
