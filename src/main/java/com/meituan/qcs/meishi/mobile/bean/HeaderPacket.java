package com.meituan.qcs.meishi.mobile.bean;

import com.meituan.qcs.meishi.device_operation.utils.StreamUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The four-byte header in front of every packet between the phone and the camera: one byte of
 * message type, then the body length as an unsigned 24-bit number, most significant byte first.
 */
public class HeaderPacket {
    public static final int HEADER_LENGTH = 4;

    public enum MessageType {
        /** A type byte that this side does not know. */
        UNKNOWN((byte) 0),
        COMMAND((byte) 1),
        FRONT_VIDEO((byte) 2),
        BACK_VIDEO((byte) 3);

        private final byte value;

        MessageType(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }

        static MessageType of(int value) {
            for (MessageType type : values()) {
                if (type.value == (byte) value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    private final MessageType messageType;
    private int packetLength;

    public HeaderPacket(MessageType messageType) {
        this.messageType = messageType;
    }

    public static HeaderPacket readHeader(InputStream in) throws IOException {
        int type = in.read();
        if (type < 0) {
            throw new EOFException("no packet header");
        }
        HeaderPacket header = new HeaderPacket(MessageType.of(type));
        header.packetLength = StreamUtils.readUInt24(in);
        return header;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public int getPacketLength() {
        return packetLength;
    }

    public void setPacketLength(int packetLength) {
        this.packetLength = packetLength;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(messageType.getValue());
        StreamUtils.writeUInt24(out, packetLength);
    }
}
