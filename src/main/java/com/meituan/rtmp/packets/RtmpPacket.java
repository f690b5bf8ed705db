package com.meituan.rtmp.packets;

import com.meituan.rtmp.amf.AmfReader;
import com.meituan.rtmp.amf.AmfValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One whole RTMP message: its header and its body.
 */
public class RtmpPacket {
    private final RtmpHeader header;
    private final byte[] body;

    public RtmpPacket(RtmpHeader header, byte[] body) {
        this.header = header;
        this.body = body;
        header.messageLength = body.length;
    }

    public RtmpHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * Writes the message as chunks of at most chunkSize body bytes: the first with a full
     * (type 0) header, the rest with continuation (type 3) headers. Chunk stream ids up to 63.
     */
    public void writeTo(OutputStream out, int chunkSize) throws IOException {
        int csid = header.chunkStreamId & 0x3f;
        long ts = header.timestamp & 0xffffffffL;
        boolean extended = ts >= 0xffffff;
        ByteArrayOutputStream chunked = new ByteArrayOutputStream(body.length + 16);
        chunked.write(csid);
        writeInt24(chunked, extended ? 0xffffff : (int) ts);
        writeInt24(chunked, body.length);
        chunked.write(header.typeId);
        // the message stream id is little-endian
        int msid = header.messageStreamId;
        chunked.write(msid);
        chunked.write(msid >>> 8);
        chunked.write(msid >>> 16);
        chunked.write(msid >>> 24);
        if (extended) {
            writeInt32(chunked, ts);
        }
        int pos = 0;
        do {
            int len = Math.min(chunkSize, body.length - pos);
            chunked.write(body, pos, len);
            pos += len;
            if (pos < body.length) {
                chunked.write(0xc0 | csid);
                if (extended) {
                    writeInt32(chunked, ts);
                }
            }
        } while (pos < body.length);
        chunked.writeTo(out);
    }

    private static void writeInt24(OutputStream out, int value) throws IOException {
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    private static void writeInt32(OutputStream out, long value) throws IOException {
        out.write((int) (value >>> 24));
        writeInt24(out, (int) value);
    }

    /**
     * A command or data message: its body as the AMF0 values it holds, in order.
     */
    public List<AmfValue> readValues() throws IOException {
        List<AmfValue> values = new ArrayList<>();
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        while (in.available() > 0) {
            values.add(AmfReader.read(in));
        }
        return values;
    }

    /**
     * An AMF0 command message holding the given values.
     */
    public static RtmpPacket command(int chunkStreamId, int messageStreamId, AmfValue... values) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (AmfValue value : values) {
            value.writeTo(out);
        }
        return new RtmpPacket(new RtmpHeader(chunkStreamId, RtmpHeader.MessageType.COMMAND_AMF0, messageStreamId, 0), out.toByteArray());
    }
}
