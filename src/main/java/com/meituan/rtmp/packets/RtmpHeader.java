package com.meituan.rtmp.packets;

/**
 * The header of one RTMP message: the chunk stream it travels on, its timestamp in milliseconds,
 * its body length, its type and the message stream it belongs to.
 */
public class RtmpHeader {

    /**
     * RTMP message types, by their type id on the wire.
     */
    public enum MessageType {
        SET_CHUNK_SIZE(1),
        ABORT(2),
        ACKNOWLEDGEMENT(3),
        USER_CONTROL_MESSAGE(4),
        WINDOW_ACKNOWLEDGEMENT_SIZE(5),
        SET_PEER_BANDWIDTH(6),
        AUDIO(8),
        VIDEO(9),
        DATA_AMF0(18),
        COMMAND_AMF0(20);

        private final int value;

        MessageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Null for a type id this client does not know.
         */
        public static MessageType valueOf(int value) {
            for (MessageType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    public int chunkStreamId;
    public long timestamp;
    public int messageLength;
    /** The type id as read; {@link #getMessageType()} is null when it is not a known one. */
    public int typeId;
    public int messageStreamId;

    public RtmpHeader() {
    }

    public RtmpHeader(int chunkStreamId, MessageType type, int messageStreamId, long timestamp) {
        this.chunkStreamId = chunkStreamId;
        this.typeId = type.getValue();
        this.messageStreamId = messageStreamId;
        this.timestamp = timestamp;
    }

    public MessageType getMessageType() {
        return MessageType.valueOf(typeId);
    }

    public RtmpHeader copy() {
        RtmpHeader header = new RtmpHeader();
        header.chunkStreamId = chunkStreamId;
        header.timestamp = timestamp;
        header.messageLength = messageLength;
        header.typeId = typeId;
        header.messageStreamId = messageStreamId;
        return header;
    }
}
